/*
 * Maps country codes and ping times to drawable resources and wraps small Android chores: reading
 * assets, package metadata, hashing, a byte XOR, a network-country check, and Play Store share and
 * rating intents. All members are stateless except NETWORK_COUNTRY_CN, which isInForbiddenCountry
 * reads on every call. Methods that touch the package manager or start activities catch their own
 * exceptions and either return a default or do nothing.
 */
package com.lanratec.app.vpn.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.telephony.TelephonyManager
import android.util.Base64
import com.guangping.vpn.fit.R
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object CommonUtil {
    fun getSelectServerActCountryLogo(code: String?): Int {
        return when(code) {
            "US" -> R.drawable.logo_us_round_img
            "DE" -> R.drawable.logo_de_round_img
            "UK" -> R.drawable.logo_uk_round_img
            "CA" -> R.drawable.logo_ca_round_img
            else -> R.drawable.logo_us_round_img
        }
    }

    /**
     * Unlike the round variant, an unmatched or null code yields logo_lanratec_img rather than a
     * flag.
     */
    fun getMainActCountryLogo(code: String?): Int {
        return when(code) {
            "US" -> R.drawable.logo_us_img
            "DE" -> R.drawable.logo_de_img
            "UK" -> R.drawable.logo_uk_img
            "CA" -> R.drawable.logo_ca_img
            else -> R.drawable.logo_lanratec_img
        }
    }

    fun getPingIcon(ping: Float) :Int {
        var img = 0
        // Branches are tried in order, so a shared bound goes to the better icon: 800.0 gives
        // ic_signal_4. Negative values, values above 3000.0 and NaN match nothing and return 0.
        when(ping) {
            in 0.0..800.0 -> img = R.drawable.ic_signal_4
            in 800.0..2000.0 -> img = R.drawable.ic_signal_3
            in 2000.0..3000.0 -> img = R.drawable.ic_signal_2
        }

        return img
    }

    fun readTextFromAssets(context: Context, fileName: String): String {
        return context.assets.open(fileName).bufferedReader().use { it.readText() }
    }

    fun getUpdateTime(context: Context): Long {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).lastUpdateTime
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    @Throws(NoSuchAlgorithmException::class)
    fun md5(value: String): String {
        val md5 = MessageDigest.getInstance("md5")
        val digest = md5.digest(value.toByteArray())
        // Returns Base64 of the raw 16-byte digest, not hex. That is 24 characters with padding,
        // and NO_WRAP leaves out the trailing newline.
        return Base64.encodeToString(digest, Base64.NO_WRAP)
    }

    // XORs every byte with 0x12 in place
    fun encrypt(bytes: ByteArray): ByteArray {
        for (i in bytes.indices) {
            bytes[i] = (bytes[i].toInt() xor 18).toByte()
        }
        return bytes
    }

    fun isInForbiddenCountry(context: Context): Pair<Boolean, String> {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = tm.networkCountryIso
        // The comparison is case-sensitive against the mutable NETWORK_COUNTRY_CN, and the raw ISO
        // code is returned alongside the result.
        return Pair(this.NETWORK_COUNTRY_CN == countryCode, countryCode)
    }

    @JvmField
    var NETWORK_COUNTRY_CN = "cn"

    fun googlePlayShare(context: Context) {
        try {
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=${context.packageName}")
            sendIntent.type = "text/plain"
            val intent = Intent.createChooser(sendIntent, null)
            // NEW_TASK lets this start from a context that is not an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun googlePlayEvaluate(context: Context) {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://play.google.com/store/apps/details?id=${context.packageName}")
            // Pinning the package limits the intent to the Play Store app. If that app is missing,
            // startActivity throws, and the catch turns the call into a no-op.
            intent.`package` = "com.android.vending"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getAppVersionName(context: Context): String {
        return try {
            val packageManager = context.applicationContext.packageManager
            val packageInfo = packageManager.getPackageInfo(context.packageName, 0)
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.message!!
            ""
        }
    }

}
