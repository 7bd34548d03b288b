/*
 * Per-position ad settings, with SerializedName mapping each JSON key to its property. Only
 * adsType has no default and must be passed to the constructor.
 */
package com.google.admob.model

import com.google.gson.annotations.SerializedName

data class AdsPositionModel(
        @SerializedName("probability")
        val probability: Double = 1.0,
        @SerializedName("enabledNativeClick")
        val enabledNativeClick: Double = 1.0,
        @SerializedName("nativeR")
        val nativeR: Double = 0.0,
        @SerializedName("isCache")
        val isCache: Boolean = false,
        @SerializedName("adsType")
        val adsType: String,
        @SerializedName("connectNativeClick")
        val connectNativeClick: Double = 1.0,
        @SerializedName("showMedia")
        val showMedia: Boolean = false,
)
