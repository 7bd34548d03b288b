package com.lanratec.app.vpn.util.password

/**
 * Makes the cipher for a stream-cipher format name and its password.
 */
object FmtFactory {
    /** Key length in bytes of each format this app reads. */
    private val KEY_LENGTHS = mapOf("aes-256-cfb" to 32)

    fun get(type: String, password: String?): FmtImpl? {
        val keyLength = KEY_LENGTHS[type] ?: return null
        if (password == null) return null
        return FmtImpl(password, keyLength)
    }
}
