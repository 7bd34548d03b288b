/*
 * Builds a decryptor whose key comes from an XOR-masked literal through chained MD5 hex digests.
 * Construction first derives the key and then asks FmtFactory for an aes-256-cfb cipher with it,
 * and decode feeds bytes to that cipher.
 */
package com.lanratec.app.vpn.util.password

import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class SSEncode {

    val strGeneKey: String?

    val mCrypt: FmtImpl?

    fun decode(serverInfo: ByteArray?): ByteArray? {
        // Null input, an empty key or a missing cipher give null, and so does any exception from
        // decryptOnce.
        return if (null == serverInfo || strGeneKey!!.isEmpty() || mCrypt == null) {
            null
        } else try {
            mCrypt.decryptOnce(serverInfo)
        } catch (e: Exception) {
            null
        }
    }

    init {
        strGeneKey = geneCryptKey()
        mCrypt = FmtFactory.get(CRY_TYPE, strGeneKey)
    }

    companion object {
        private const val CRY_TYPE = "aes-256-cfb"

        // Derives the key by repeatedly hashing slices of an MD5 hex digest
        fun geneCryptKey(): String? {
            // encrypt is the package-level XOR helper, which unmasks the literal before it is
            // hashed into 32 hex characters.
            var mdKey = getMD5(String(encrypt("A\u007FXC%h!j+%P^Wbky".toByteArray())))
            if (mdKey == null) {
                return null
            }

            // The rounds rehash the 10-character slices 8..17, 9..18 and 10..19, and the last
            // digest is cut to its first 10 characters.
            for (i in 0..2) {
                mdKey = getMD5(mdKey!!.substring(i + 8, i + 18))
            }
            return mdKey!!.substring(0, 10)
        }

        fun getMD5(str: String?): String? {
            if (str == null) {
                return null
            }
            var result: String? = null
            try {
                val digest: MessageDigest = MessageDigest.getInstance("MD5")
                val byteResult = digest.digest(str.toByteArray(Charset.forName("UTF-8")))
                result = byteArrayToHex(byteResult)
            } catch (ignored: UnsupportedEncodingException) {
            } catch (ignored: NoSuchAlgorithmException) {
            }
            return result
        }

        val HEX_ARRAY = "0123456789abcdef".toByteArray()

        fun byteArrayToHex(bytes: ByteArray): String {
            val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')
            val hexChars = CharArray(bytes.size * 2)
            var j = 0
            for (aByte in bytes) {
                // ushr 4 and the 0x0F mask keep negative bytes in range: -1 gives index 15 twice,
                // so it prints as ff.
                hexChars[j++] = hexDigits[aByte.toInt() ushr 4 and 0x0F]
                hexChars[j++] = hexDigits[aByte.toInt() and 0x0F]
            }
            return String(hexChars)
        }
    }
}
