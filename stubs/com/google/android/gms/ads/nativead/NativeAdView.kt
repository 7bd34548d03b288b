/* Stand-in for play-services-ads (see NativeAd): the container a native ad is bound into. */
package com.google.android.gms.ads.nativead

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var callToActionView: View? = null
    var headlineView: View? = null
    var mediaView: MediaView? = null
    var storeView: View? = null
    var advertiserView: View? = null

    fun setNativeAd(ad: NativeAd) {
        listOfNotNull(callToActionView, headlineView, storeView, advertiserView).forEach { view ->
            view.setOnClickListener { ad.performClick() }
        }
        // Binding alone counts it; the SDK waits until the ad shows on screen.
        ad.recordImpression()
    }
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
