/*
 * String keys naming the interstitial, launcher and native ad types.
 */
package com.google.admob.model

const val AD_TYPE_INTERSTITIAL = "JumpMiddle"

const val AD_TYPE_LAUNCHER = "Launcher"

const val AD_TYPE_NATIVE = "ViewLocal"
