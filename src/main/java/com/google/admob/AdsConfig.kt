/*
 * Declares what the ad code needs from its host. It supplies a request template with a timeout,
 * and holds the current config bean along with unit and position lookups from it. It also gives a
 * country key for grouping cached ads, timing values and probability checks. Finally it offers
 * hooks for event logging, revenue reporting and local show and click counts.
 */
package com.google.admob

import com.google.admob.model.AdsConfigBean
import com.google.admob.model.AdsPositionModel
import com.google.android.gms.ads.AdRequest

interface AdsConfig {

    val adRequest: AdRequest

    val adRequestTimeout : Long

    val configBean: AdsConfigBean

    fun update(configBean: AdsConfigBean)

    fun getAdUnit(adsType: String): String

    fun getAdPositionBean(adPosition: String): AdsPositionModel?

    val countryKey : String

    /**
     * CacheAds reads this as hours when it expires cached entries.
     */
    val cacheTime : Double

    val openAdIntervalTime : Int

    fun isLoadAd( probability : Double ) : Boolean

    fun getProbability(probability :Double): Boolean

    fun logEvent(event: String, vararg params: String)

    fun admobRevenue(valueMicros: Long,
                              currencyCode: String?,
                              precisionType: Int,
                              adUnitId: String,
                              adSourceName: String,
                              adFormat: String,
                              adPosName: String,
                              cacheAdPosName: String,
                              adCacheKey: String)

    fun updateLocalAdShow()

    fun updateLocalAdClick()

}
