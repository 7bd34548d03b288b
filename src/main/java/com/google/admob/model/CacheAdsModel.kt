/*
 * Pairs an ad object of generic type with its load_time and a loadAps string, all mutable.
 */
package com.google.admob.model

data class CacheAdsModel<FitAdType>(
    var type : FitAdType,
    var load_time : Long,
    var loadAps : String,
)
