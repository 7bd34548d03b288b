/* Stand-in for play-services-ads (see com.google.android.gms.ads.AdService). */
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdService
import com.google.android.gms.ads.FullScreenAd

class AppOpenAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, adRequest: AdRequest, callback: AppOpenAdLoadCallback) {
            // Context and request are ignored; only the ad unit id decides.
            AdService.load(adUnitId, { callback.onAdLoaded(AppOpenAd(adUnitId)) }, { callback.onAdFailedToLoad(it) })
        }
    }
}
