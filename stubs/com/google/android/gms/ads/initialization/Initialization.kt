/* Stand-in for play-services-ads (see com.google.android.gms.ads.AdService). */
package com.google.android.gms.ads.initialization

/**
 * Empty, unlike the SDK's, which gives each adapter's status.
 */
interface InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
