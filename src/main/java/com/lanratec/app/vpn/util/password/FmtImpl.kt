package com.lanratec.app.vpn.util.password

import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES in CFB mode with the key derived from a password the way stream-cipher formats derive it
 * (EVP_BytesToKey with MD5, one round); each message carries its IV in front of the data.
 */
class FmtImpl(password: String, keyLength: Int) {
    private val key = bytesToKey(password.toByteArray(Charsets.UTF_8), keyLength)

    fun decryptOnce(data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/CFB/NoPadding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"), IvParameterSpec(data, 0, IV_LENGTH))
        return cipher.doFinal(data, IV_LENGTH, data.size - IV_LENGTH)
    }

    companion object {
        const val IV_LENGTH = 16

        /** D1 = MD5(password), Dn = MD5(Dn-1 + password), joined until keyLength bytes. */
        fun bytesToKey(password: ByteArray, keyLength: Int): ByteArray {
            val md5 = MessageDigest.getInstance("MD5")
            val key = ByteArray(keyLength)
            var block = ByteArray(0)
            var filled = 0
            while (filled < keyLength) {
                md5.update(block)
                block = md5.digest(password)
                val n = minOf(block.size, keyLength - filled)
                System.arraycopy(block, 0, key, filled, n)
                filled += n
            }
            return key
        }
    }
}
