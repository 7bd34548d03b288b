/*
 * Stand-in for play-services-ads (an ad service, not served here). Loads answer on the main
 * looper: an ad unit id of AdMob's form (ca-app-pub-digits/digits) fills, any other fails with a
 * LoadAdError. A shown ad reports shown, impression and a paid event, then dismissed, as a user
 * closing it.
 */
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

internal object AdService {
    private val AD_UNIT = Regex("ca-app-pub-\\d+/\\d+")
    private val handler = Handler(Looper.getMainLooper())

    /** What one impression earns, in micros of USD. */
    const val IMPRESSION_VALUE_MICROS = 1500L

    fun load(adUnitId: String, onLoaded: () -> Unit, onFailed: (LoadAdError) -> Unit) {
        handler.post {
            if (AD_UNIT.matches(adUnitId)) onLoaded()
            else onFailed(LoadAdError(LoadAdError.ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id: $adUnitId", "com.google.android.gms.ads"))
        }
    }

    fun post(action: () -> Unit) {
        handler.post(action)
    }

    fun impressionValue() = AdValue(AdValue.PrecisionType.ESTIMATED, "USD", IMPRESSION_VALUE_MICROS)
}

open class AdError(val code: Int, val message: String, val domain: String) {
    override fun toString() = "AdError(code=$code, message=$message, domain=$domain)"
}

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain) {
    companion object {
        const val ERROR_CODE_INVALID_REQUEST = 1
    }
}

class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long) {
    object PrecisionType {
        const val ESTIMATED = 1
    }
}

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

class ResponseInfo(val mediationAdapterClassName: String?)

open class AdListener {
    open fun onAdFailedToLoad(p0: LoadAdError) {}
    open fun onAdOpened() {}
    open fun onAdClicked() {}
    open fun onAdImpression() {}
}

abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdClicked() {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdImpression() {}
}

/** What an interstitial and an app-open ad share. */
abstract class FullScreenAd(val adUnitId: String) {
    val responseInfo = ResponseInfo(null)
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null

    /**
     * The flag is dropped; the SDK would use it to hide the system bars while the ad shows.
     */
    fun setImmersiveMode(immersiveModeEnabled: Boolean) {}

    /**
     * No screen opens and the activity is not read; the SDK shows the ad in its own full-screen
     * activity.
     */
    fun show(activity: Activity) {
        AdService.post {
            val callback = fullScreenContentCallback
            callback?.onAdShowedFullScreenContent()
            callback?.onAdImpression()
            onPaidEventListener?.onPaidEvent(AdService.impressionValue())
            callback?.onAdDismissedFullScreenContent()
        }
    }
}

/**
 * No load reads the timeout, unlike the SDK, whose ad requests use it.
 */
class AdRequest private constructor(val httpTimeoutMillis: Int) {
    class Builder {
        private var httpTimeoutMillis = 60000

        fun setHttpTimeoutMillis(httpTimeoutMillis: Int) = apply { this.httpTimeoutMillis = httpTimeoutMillis }

        fun build() = AdRequest(httpTimeoutMillis)
    }
}

class AdLoader private constructor(private val builder: Builder) {
    fun loadAd(adRequest: AdRequest) {
        val listener = builder.adListener
        AdService.load(builder.adUnitId,
            { builder.nativeAdListener?.onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd(listener)) },
            { listener.onAdFailedToLoad(it) })
    }

    class Builder(context: android.content.Context, internal val adUnitId: String) {
        internal var nativeAdListener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener? = null
        internal var adListener = AdListener()

        fun forNativeAd(listener: com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener) = apply { nativeAdListener = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        /**
         * The options are dropped, where the SDK's loader applies them to the native ads it loads.
         */
        fun withNativeAdOptions(options: com.google.android.gms.ads.nativead.NativeAdOptions) = this

        fun build() = AdLoader(this)
    }
}

object MobileAds {
    @JvmStatic
    fun initialize(context: android.content.Context, listener: com.google.android.gms.ads.initialization.OnInitializationCompleteListener) {
        AdService.post { listener.onInitializationComplete(object : com.google.android.gms.ads.initialization.InitializationStatus {}) }
    }
}
