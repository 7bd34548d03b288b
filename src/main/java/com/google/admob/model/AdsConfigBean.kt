/*
 * Holds the ad limits, timeouts, cache duration, dialog and loading flags, position placements and
 * ad unit maps. Every field has a default except the two unit maps.
 */
package com.google.admob.model

data class AdsConfigBean(
        var LimitAdShow: Int = 20,
        var LimitAdClick: Int = 10,
        var IntervalAdOpen : Int = 3,
        var TimeOutAdRequest : Long = 9999L,
        var TimeoutConnect : Long = 14999L,
        var TimeCache : Double = 1.5,
        var canLoadConAd : Boolean = true,
        var canLoadDisAd : Boolean = false,
        var exitSubscribeDialog: Boolean = false,
        var open24SubscribeDialog: Boolean = false,
        var connectSuccessSubscribeDialog: Boolean = false,
        var placementList: List<Map<String, AdsPositionModel>>? = null,
        var UnitsAd: Map<String, String>,
        var UnitsConnect: Map<String, String>
)
