package com.google.admob.model

import com.google.gson.annotations.SerializedName

/**
 * Gson reads the SerializedName keys, so only the JSON keys must stay fixed. Missing keys may
 * leave fields at 0, false or null instead of these defaults.
 */
data class AdsPositionModel(
        @SerializedName("probability")
        val aa : Double = 1.0,
        @SerializedName("enabledNativeClick")
        val bb: Double = 1.0,
        @SerializedName("nativeR")
        val cc: Double = 0.0,
        @SerializedName("isCache")
        val dd: Boolean = false,
        @SerializedName("adsType")
        val ee: String,
        @SerializedName("connectNativeClick")
        val ff: Double = 1.0,
        @SerializedName("showMedia")
        val gg: Boolean = false,
)
