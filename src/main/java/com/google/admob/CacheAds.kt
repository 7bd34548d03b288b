/*
 * Holds loaded ads in per-country queues so they can be served later. add appends a timestamped
 * entry under a region key. get first calls valid to drop expired entries for that country, then
 * takes the oldest one left. Both log an event chosen by the ad's class. A null region or country
 * shares one key.
 */
package com.google.admob

import com.google.admob.model.CacheAdsModel
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import java.util.ArrayDeque

class CacheAds<AdType>(private val adsConfig: AdsConfig) {

    private val mCacheMap = HashMap<String, ArrayDeque<CacheAdsModel<AdType>>>()

    fun add(adPosition: String, ad: AdType,region :String?) {
        // Entries are grouped by region, not by position; adPosition is only stored as loadAps and
        // used in the log event.
        mCacheMap.getOrPut(region ?: "") {
            ArrayDeque<CacheAdsModel<AdType>>()
        }.add(
                CacheAdsModel(
                        type = ad,
                        load_time = System.currentTimeMillis(),
                        loadAps = adPosition
                )
        )

        when(ad){
            is NativeAd -> adsConfig.logEvent("ADD_CACHE_NATIVE","AD_UNIT",adPosition)
            is InterstitialAd -> adsConfig.logEvent("ADD_CACHE_INTE","AD_UNIT",adPosition)
            is AppOpenAd -> adsConfig.logEvent("ADD_CACHE_INTE","AD_UNIT",adPosition)
        }

    }

    fun get(adPosition: String, country : String? = adsConfig.countryKey): CacheAdsModel<AdType>? {
        if (valid(country)) {
            mCacheMap.getOrPut(country ?: "") {
                ArrayDeque<CacheAdsModel<AdType>>()
            }.apply {
                if (isNotEmpty())
                    // poll takes from the head, so the earliest-added unexpired ad is served
                    // first.
                    return poll().also {
                        when(it?.type){
                            is NativeAd -> adsConfig.logEvent("FETCH_CACHE_NATIVE","AD_UNIT",adPosition)
                            is InterstitialAd -> adsConfig.logEvent("FETCH_CHCHE_INTE","AD_UNIT",adPosition)
                            is AppOpenAd -> adsConfig.logEvent("FETCH_CHCHE_INTE","AD_UNIT",adPosition)
                        }
                    }
            }
        }
        return null
    }

    /**
     * Rebuilds the queue in place with only unexpired entries, keeping their order, and reports
     * whether any remain. It also creates an empty queue for a key not seen before.
     */
    fun valid(country : String? = adsConfig.countryKey): Boolean {
        mCacheMap.getOrPut(country ?: "") {
            ArrayDeque<CacheAdsModel<AdType>>()
        }.apply {
            // cacheTime is given in hours; drop entries older than that
            filter {
                (System.currentTimeMillis() - it.load_time) < (adsConfig.cacheTime * 3600000)
            }.let {
                // For a cacheTime of 1.5 the limit is 5,400,000 ms, so an ad loaded 90 minutes or
                // more ago is removed.
                clear()
                addAll(it)
            }
            mCacheMap[country ?: ""] = this
            return !isEmpty()
        }
    }

}
