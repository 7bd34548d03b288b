/*
 * Holds a fixed AES key and IV, decoded from doubly Base64-encoded literals when the file loads,
 * and offers string encryption and decryption that return an empty string on failure. Encryption
 * runs AES-CBC here, while decryption passes the Base64-decoded bytes to SSEncode, which has its
 * own derived key and cipher type.
 */
package com.lanratec.app.vpn.util.password

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

var sKey = Base64.decode(Base64.decode("QVNORlo0bXJ6ZThCSTBWbmlhdk43dz09", Base64.DEFAULT), Base64.DEFAULT)

var ivParameter = Base64.decode(Base64.decode("QVFNRkJ3a0NCQVlJQURFeU16UTFOZz09", Base64.DEFAULT), Base64.DEFAULT)

// XORs every byte with 0x12 in place
fun encrypt(bytes: ByteArray): ByteArray {
    for (i in bytes.indices) {
        bytes[i] = (bytes[i].toInt() xor 18).toByte()
    }
    return bytes
}

/**
 * The output is Base64 with NO_WRAP, and any cipher error leaves it empty.
 */
fun aesEncrypt(value: String): String {
    var result = ""
    try {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(sKey, "AES"), IvParameterSpec(ivParameter))
        // 设置加密内容的编码
        val paramsBytes: ByteArray = value.toByteArray(Charset.forName("utf-8"))
        val encryptedBytes: ByteArray = cipher.doFinal(paramsBytes)
        result = Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
    } catch (e: Exception) {
    }
    return result
}

fun aesDecrypt(content: String?): String {
    var result = ""
    try {
        val mEncry = SSEncode()
        val decoded = mEncry.decode(Base64.decode(content, Base64.DEFAULT))
        // A null from SSEncode trips the !! and is caught, so the caller gets an empty string.
        result = String(decoded!!, Charset.forName("utf-8"))
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return result
}
