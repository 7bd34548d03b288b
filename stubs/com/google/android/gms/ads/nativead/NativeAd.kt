/*
 * Stand-in for play-services-ads (see com.google.android.gms.ads.AdService): a native ad with a
 * headline and a call to action. Binding it into a NativeAdView counts an impression, which
 * earns a paid event; a tap on its views is a click.
 */
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo

class NativeAd internal constructor(private val adListener: AdListener) {
    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }

    abstract class Image {
        abstract val drawable: Drawable?
    }

    val headline: String = "Test ad"
    val callToAction: String = "Open"
    val advertiser: String? = "Test advertiser"
    val store: String? = null
    val starRating: Double? = null
    val icon: Image? = null
    val mediaContent: Any? = null
    val responseInfo = ResponseInfo(null)
    private var onPaidEventListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    /** The stand-in holds nothing to release. */
    fun destroy() {}

    internal fun recordImpression() {
        adListener.onAdImpression()
        onPaidEventListener?.onPaidEvent(AdService.impressionValue())
    }

    internal fun performClick() {
        adListener.onAdClicked()
    }
}

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
