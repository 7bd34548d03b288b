/*
 * Loads, caches and shows Google Mobile Ads native, interstitial and app-open ads for named ad
 * positions, with each position's settings read from AdsConfig. getAd is the main entry: it looks
 * up the position, checks its probability gate and sends interstitial and launcher positions to
 * loadMiddleAds or loadLauncherAds, which try the matching CacheAds first, then wait on a request
 * already in flight, and otherwise start a fresh load raced against a timeout coroutine. The
 * caller's next callback is how control returns: it runs when the ad is dismissed or fails to
 * show, on timeout, or at once when no ad can be had. isLoadingMap is shared state keyed by
 * country key plus ad type, so only one full-screen load per type and country is started at a
 * time. Native ads go a separate way, through cacheLocalAds and loadLocalAds, and their callback
 * runs only on success.
 */
package com.google.admob

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.admob.model.AD_TYPE_INTERSTITIAL
import com.google.admob.model.AD_TYPE_LAUNCHER
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * One instance holds every cache and loading flag, so the companion's INSTANCE is the copy callers
 * are expected to share.
 */
class FitAdUtils(val ctx: Context, val fitConfig: AdsConfig) {
    val TAG = "FitAdUtils"

    /**
     * Native ads are stored here by cacheLocalAds and read back through getLocalCache by position.
     */
    val localAdsCaches = CacheAds<NativeAd>(fitConfig) // 本地缓存
    /**
     * Interstitials land here when a load finishes after its timeout has already called next, so a
     * later request can show them without loading again.
     */
    val middleAdCaches = CacheAds<InterstitialAd>(fitConfig)// 插屏缓存
    /**
     * Fills the same way as middleAdCaches, but for app-open ads.
     */
    val launcherAdsCaches = CacheAds<AppOpenAd>(fitConfig)// 开屏缓存
    /**
     * Maps country key plus ad type to true while a load is in flight; a missing key reads as not
     * loading, because the checks compare with == true.
     */
    private val isLoadingMap = HashMap<String, Boolean>()

    companion object {
        var INSTANCE: FitAdUtils? = null

        // Only the first call creates the instance; later calls keep the first context and config,
        // whatever they pass.
        fun init(context: Context, adConfig: AdsConfig) {
            if (INSTANCE == null) {
                INSTANCE = FitAdUtils(context, adConfig)
            }
        }

    }

    /**
     * Calls valid() with no country key, unlike cacheLocalAds, which checks validity for
     * fitConfig.countryKey.
     */
    fun localAdHasCache() = localAdsCaches.valid()

    fun getLocalCache(position: String) = localAdsCaches.get(position)

    /**
     * 缓存广告
     */
    fun cacheLocalAds(adsPosition: String) {
        // A native load is started only when the cache has nothing valid for the current country,
        // so repeated calls while it holds an ad cost no request.
        if (!localAdsCaches.valid(fitConfig.countryKey)) {
            // The lambda runs only if the native ad loads, so on failure or a probability refusal
            // nothing is added and nothing is reported back.
            loadLocalAds(adsPosition) {
                Log.d(TAG, "Fit缓存本地广告${adsPosition}  ${fitConfig.countryKey}")
                localAdsCaches.add(adsPosition, it, fitConfig.countryKey)
            }
        }
    }

    /**
     * Every branch either calls next itself or passes it to a loader that calls it later, so the
     * caller can always move on after an ad, or after no ad.
     */
    fun getAd(adPosition: String, activity: FragmentActivity, next: () -> Unit) {
        val adPositionBean = fitConfig.getAdPositionBean(adPosition)
        if (adPositionBean != null) {
            // isLoadAd decides from the position's probability whether this request gets an ad at
            // all; a refusal skips straight to next.
            val isLoadAd = fitConfig.isLoadAd(adPositionBean.probability)
            if (isLoadAd) {
                // Ad types other than interstitial and launcher, native among them, show nothing
                // here and simply continue.
                when (adPositionBean.adsType) {
                    AD_TYPE_INTERSTITIAL -> {
                        loadMiddleAds(adPosition, activity, next)
                    }

                    AD_TYPE_LAUNCHER -> {
                        loadLauncherAds(adPosition, activity, next)
                    }

                    else -> {
                        next()
                    }
                }
            } else {
                "Fit广告本地限制ap =$adPosition".s()
                next()
            }

        } else {
            next()
        }
    }

    /**
     * 是否有缓存
     */
    fun isCache(adPosition: String): Boolean {
        val adPositionBean = fitConfig.getAdPositionBean(adPosition)
        // A null position bean falls into else, so unknown positions and native positions both
        // report no cache.
        return when (adPositionBean?.adsType) {
            AD_TYPE_INTERSTITIAL -> {
                middleAdCaches.valid(fitConfig.countryKey)
            }
            AD_TYPE_LAUNCHER -> {
                launcherAdsCaches.valid(fitConfig.countryKey)
            }
            else -> {
                false
            }
        }
    }

    /**
     * 加载原生广告
     */
    fun loadLocalAds(
        adsPosition: String,
        nativeAdOptions: NativeAdOptions = NativeAdOptions.Builder().build(), next: ((NativeAd) -> Unit)
    ) {
        // Returns without calling next when the position has no config, so callers get no signal
        // that nothing was loaded.
        val adPositionBean =
            fitConfig.getAdPositionBean(adsPosition) ?: return
        if (!fitConfig.isLoadAd(adPositionBean.probability)) {
            Log.d(TAG, "Fit广告本地限制ap =$adsPosition")
            return
        }
        // The ad unit is picked by ad type rather than by position, so all positions of one type
        // share a unit.
        val adUnit = fitConfig.getAdUnit(adPositionBean.adsType)
        "Fit广告位置 *****>>>>>  ap=$adsPosition  广告单元=$adUnit".s()
        // A null unit also ends the call silently, with next never invoked.
        if (adUnit != null) {
            loadLocalAds(adsPosition, adUnit, nativeAdOptions, next)
        }

    }

    /**
     * 加载原生广告
     */
    private fun loadLocalAds(
        adsPosition: String,
        adUnit: String,
        nativeAdOptions: NativeAdOptions,
        next: ((NativeAd) -> Unit)
    ) {
        // Start time captured before the request, so the native-ad callback can report the load
        // time, e.g. a load that completes 850 ms later is logged with LOAD_TIME "850".
        val currentTimeMillis = System.currentTimeMillis()
        fitConfig.logEvent(
            "LOAD_NATIVE_AD_START",
            "AD_UNIT",
            adsPosition,
            "CONNECT_COUNTRY",
            fitConfig.countryKey
        )
        // The native AdLoader is built from the app context, not an activity, so a load can
        // outlive the screen that asked for it.
        AdLoader.Builder(ctx, adUnit)
            .forNativeAd {
                val loadTime = System.currentTimeMillis() - currentTimeMillis
                // next runs before the end event is logged, so the ad reaches the caller without
                // waiting on analytics.
                next(it)
                Log.d(TAG, "Fit ap= $adsPosition 加载时间=$loadTime")
                fitConfig.logEvent(
                    "LOAD_NATIVE_AD_END", "AD_UNIT", adsPosition, "LOAD_TIME", "$loadTime",
                    "CONNECT_COUNTRY", fitConfig.countryKey
                )
            }
            .withAdListener(object : AdListener() {

                // Failure is only logged and reported as an event; next is not called, which
                // matches the success-only contract of the public loadLocalAds.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    super.onAdFailedToLoad(adError)
                    fitConfig.logEvent(
                        "LOAD_NATIVE_AD_FAIL",
                        "AD_UNIT",
                        adsPosition,
                        "CONNECT_COUNTRY",
                        fitConfig.countryKey
                    )
                    Log.d(TAG, "Fit ap= $adsPosition 加载失败 => $adError")
                }

                override fun onAdOpened() {
                    super.onAdOpened()
                    Log.d(TAG, "Fit ap= $adsPosition 打开")
                }

                override fun onAdClicked() {
                    super.onAdClicked()
                    fitConfig.logEvent(
                        "NATIVE_AD_CLICK", "AD_UNIT", adsPosition,
                        "CONNECT_COUNTRY", fitConfig.countryKey
                    )
                    // The click and show counters are shared with the interstitial and app-open
                    // callbacks, so all three formats feed the same totals in AdsConfig.
                    fitConfig.updateLocalAdClick()

                    Log.d(TAG, "Fit ap= $adsPosition 点击")
                }

                override fun onAdImpression() {
                    super.onAdImpression()
                    fitConfig.logEvent(
                        "NATIVE_AD_SHOW", "AD_UNIT", adsPosition,
                        "CONNECT_COUNTRY", fitConfig.countryKey
                    )
                    fitConfig.updateLocalAdShow()

                    Log.d(TAG, "Fit ap= $adsPosition impression")
                }
            })
            .withNativeAdOptions(nativeAdOptions)
            .build()
            .loadAd(fitConfig.adRequest)

    }


    /**
     * 展示插屏广告
     */
    fun loadMiddleAds(adsPosition: String, activity: FragmentActivity, next: () -> Unit) {
        // Cache first: a valid cached interstitial for this position and country is shown at once,
        // and no network request is made.
        if (middleAdCaches.valid(fitConfig.countryKey)) {
            // get can still return null or an entry with no ad even after valid is true, so the
            // null check below decides whether to fall through to loading.
            val middleAdBean = middleAdCaches.get(adsPosition, fitConfig.countryKey)
            val middleAd = middleAdBean?.type
            if (middleAd != null) {
                "Fit 取出插屏缓存  ${adsPosition}  ${fitConfig.countryKey}".s()
                showMiddleAd(
                    middleAd,
                    next,
                    activity,
                    adsPosition,
                    middleAdBean.loadAps
                )
                return
            }

        }

        // The position is looked up again because the cache path above needs no config, but a
        // fresh load needs the probability and the ad type.
        val adPositionBean = fitConfig.getAdPositionBean(adsPosition)
        if (adPositionBean != null) {
            val isLoadAd = fitConfig.isLoadAd(adPositionBean.probability)
            if (isLoadAd) {
                // If another request for the same country and type is already loading, this call
                // does not start a second one and polls the cache for that result instead.
                if (isLoadingMap[fitConfig.countryKey + AD_TYPE_INTERSTITIAL] == true) {
                    // 已有请求在加载中，轮询等待缓存直到超时
                    activity.lifecycleScope.launch {
                        val currentTimeMillis = System.currentTimeMillis()
                        // With an adRequestTimeout of 5000 ms, the loop wakes at about 1, 2, 3, 4
                        // and 5 seconds, checks the cache each time, and calls next once about 5
                        // seconds have gone by with no ad.
                        while (System.currentTimeMillis() - currentTimeMillis < fitConfig.adRequestTimeout) {
                            delay(1000)
                            if (middleAdCaches.valid(fitConfig.countryKey)) {
                                val middleAdBean = middleAdCaches.get(adsPosition, fitConfig.countryKey)
                                val middleAd = middleAdBean?.type
                                if (middleAd != null) {
                                    Log.d(TAG, "Fit 取出插屏缓存  ${adsPosition}  ${fitConfig.countryKey}")
                                    showMiddleAd(
                                        middleAd, next, activity,
                                        adsPosition, middleAdBean.loadAps
                                    )
                                    return@launch
                                }
                            }
                        }

                        Log.d(TAG, "Simple 插屏ap= $adsPosition,没等到缓存")
                        next()
                    }
                } else {
                    // The unit is resolved only on this branch, because the polling branch never
                    // makes its own request.
                    val adUnit = fitConfig.getAdUnit(adPositionBean.adsType)
                    "Fit ap=$adsPosition  插屏  ad_pid=$adUnit".s()

                    if (!adUnit.isNullOrEmpty()) {
                        // Timeout watchdog: if the load has not finished within adRequestTimeout,
                        // this calls next so the user is not held back; being in lifecycleScope,
                        // it is cancelled when the activity is destroyed.
                        val job = activity.lifecycleScope.launch {
                            delay(fitConfig.adRequestTimeout)
                            fitConfig.logEvent(
                                "LOAD_INTE_AD_TIMEOUT_EVENT",
                                "AD_UNIT",
                                adsPosition,
                                "CONNECT_COUNTRY",
                                fitConfig.countryKey
                            )
                            next()
                        }

                        val currentTimeMillis = System.currentTimeMillis()
                        fitConfig.logEvent(
                            "LOAD_INTE_AD_START",
                            "AD_UNIT",
                            adsPosition,
                            "PROBABILITY",
                            "${adPositionBean.probability}",
                            "CONNECT_COUNTRY",
                            fitConfig.countryKey
                        )
                        // Set just before load and cleared in both callbacks, so concurrent
                        // callers see the request in flight and take the polling branch.
                        isLoadingMap[fitConfig.countryKey + AD_TYPE_INTERSTITIAL] = true
                        InterstitialAd.load(
                            ctx,
                            adUnit,
                            fitConfig.adRequest,
                            object : InterstitialAdLoadCallback() {
                                override fun onAdLoaded(ad: InterstitialAd) {

                                    val loadTime = System.currentTimeMillis() - currentTimeMillis
                                    fitConfig.logEvent(
                                        "LOAD_INTE_AD_END",
                                        "AD_UNIT",
                                        adsPosition,
                                        "LOAD_TIME",
                                        "$loadTime",
                                        "CONNECT_COUNTRY",
                                        fitConfig.countryKey
                                    )

                                    // An active job means the timeout has not fired yet, so the ad
                                    // is shown now and the watchdog cancelled, keeping next from
                                    // running twice.
                                    if (job.isActive) {
                                        job.cancel()
                                        showMiddleAd(
                                            ad, next, activity, adsPosition,
                                            adsPosition
                                        )
                                    } else {
                                        // The timeout already called next, or the activity scope
                                        // ended, so the late ad is kept for the next request
                                        // instead of interrupting the user.
                                        middleAdCaches.add(adsPosition, ad, fitConfig.countryKey)
                                    }
                                    // The flag is cleared after the ad is shown or cached, so
                                    // pollers waiting on this request can find it in
                                    // middleAdCaches on their next tick.
                                    isLoadingMap[fitConfig.countryKey + AD_TYPE_INTERSTITIAL] = false
                                    Log.d(TAG, "Fit 插屏 ap=$adsPosition 加载时间=$loadTime")
                                }

                                // The flag is cleared first so the next request can try a fresh
                                // load; next runs only if the timeout has not already run it.
                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    isLoadingMap[fitConfig.countryKey + AD_TYPE_INTERSTITIAL] = false
                                    fitConfig.logEvent(
                                        "LOAD_INTE_AD_FAIL",
                                        "AD_UNIT",
                                        adsPosition,
                                        "CONNECT_COUNTRY",
                                        fitConfig.countryKey
                                    )
                                    if (job.isActive) {
                                        job.cancel()
                                        next()
                                    }
                                    Log.d(TAG, "Fit 插屏ap= $adsPosition 加载失败 => $adError")
                                }
                            })
                    } else {
                        "Fit 插屏ap= $adsPosition".s()
                        next()
                    }
                }
            } else {
                "Fit 广告本地限制ap =$adsPosition".s()
                next()
            }

        } else {
            "Fit 插屏ap= $adsPosition null".s()
            next()

        }


    }

    /**
     * Sets the revenue and content callbacks before show, so the first paid event and every
     * lifecycle event are caught; next is deferred until the ad closes or fails to show.
     */
    private fun showMiddleAd(
        interstitialAd: InterstitialAd,
        next: () -> Unit,
        activity: Activity,
        adsPosition: String,
        loadAps: String
    ) {

        // Revenue is reported in micros with the ad unit, the mediation adapter class (empty
        // string when null), the position that shows the ad, and loadAps, which comes from the
        // cache entry or equals adsPosition for a fresh load.
        interstitialAd.onPaidEventListener =
            OnPaidEventListener { adValue ->
                fitConfig.admobRevenue(
                    adValue.valueMicros, adValue.currencyCode, adValue.precisionType,
                    interstitialAd.adUnitId, interstitialAd.responseInfo.mediationAdapterClassName ?: "",
                    "inte", adsPosition, loadAps, AD_TYPE_INTERSTITIAL
                )
            }
        // Only dismissal and failure to show call next; clicks and impressions just log and bump
        // the counters in AdsConfig.
        interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {

            override fun onAdDismissedFullScreenContent() {
                next()
                Log.d(TAG, "The ad was dismissed.")
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                next()
                Log.d(TAG, "The ad failed to show.")
            }

            override fun onAdClicked() {
                fitConfig.logEvent(
                    "INTE_AD_CLICK", "AD_UNIT", adsPosition,
                    "CONNECT_COUNTRY", fitConfig.countryKey
                )
                fitConfig.updateLocalAdClick()
            }

            override fun onAdShowedFullScreenContent() {
                fitConfig.logEvent(
                    "INTE_AD_SHOW", "AD_UNIT", adsPosition,
                    "CONNECT_COUNTRY", fitConfig.countryKey
                )
                Log.d(TAG, "onAdShowedFullScreenContent")
                fitConfig.updateLocalAdShow()

            }
        }
        // Immersive mode is set before show because it only affects ads not yet displayed.
        interstitialAd.setImmersiveMode(true)
        interstitialAd.show(activity)
    }


    /**
     * 展示开屏广告
     */
    private fun loadLauncherAds(adsPosition: String, activity: FragmentActivity, next: () -> Unit) {

        // Same cache-first step as loadMiddleAds, but reading launcherAdsCaches; the cached
        // entry's loadAps is passed through for revenue reporting.
        if (launcherAdsCaches.valid(fitConfig.countryKey)) {
            val launcherAdBean = launcherAdsCaches.get(adsPosition, fitConfig.countryKey)
            val launcherAd = launcherAdBean?.type
            if (launcherAd != null) {
                showLauncherAds(
                    launcherAd,
                    next, activity, adsPosition, launcherAdBean.loadAps
                )
                return
            }

        }
        // From here the app-open flow mirrors the interstitial one, using LOAD_OPEN_AD events and
        // the AD_TYPE_LAUNCHER loading key.
        val adPositionBean = fitConfig.getAdPositionBean(adsPosition)
        if (adPositionBean != null) {
            val isLoadAd = fitConfig.isLoadAd(adPositionBean.probability)
            if (isLoadAd) {
                val adUnit = fitConfig.getAdUnit(adPositionBean.adsType)
                "Fit ap=$adsPosition  开屏  ad_pid=$adUnit".s()
                // The unit is resolved before this check, but only the fresh-load branch below
                // uses it.
                if (isLoadingMap[fitConfig.countryKey + AD_TYPE_LAUNCHER] == true) {
                    // 已有请求在加载中，轮询等待缓存直到超时
                    activity.lifecycleScope.launch {
                        val currentTimeMillis = System.currentTimeMillis()
                        while (System.currentTimeMillis() - currentTimeMillis < fitConfig.adRequestTimeout) {
                            delay(1000)
                            if (launcherAdsCaches.valid(fitConfig.countryKey)) {
                                val launcherAdBean = launcherAdsCaches.get(adsPosition, fitConfig.countryKey)
                                val launcherAd = launcherAdBean?.type
                                if (launcherAd != null) {
                                    showLauncherAds(
                                        launcherAd, next, activity,
                                        adsPosition, launcherAdBean.loadAps
                                    )
                                    return@launch
                                }
                            }
                        }

                        Log.d(TAG, "Simple 开屏ap= $adsPosition,没等到缓存")
                        next()
                    }
                } else {
                    // An empty or null unit skips loading and continues right away.
                    if (!adUnit.isNullOrEmpty()) {
                        // Watchdog for the app-open load; whichever of timeout, success or failure
                        // comes first decides whether next runs here or after the ad.
                        val job = activity.lifecycleScope.launch {
                            delay(fitConfig.adRequestTimeout)
                            fitConfig.logEvent(
                                "LOAD_OPEN_AD_TIMEOUT_EVENT", "AD_UNIT",
                                adsPosition, "CONNECT_COUNTRY", fitConfig.countryKey
                            )
                            next()
                        }
                        val currentTimeMillis = System.currentTimeMillis()
                        fitConfig.logEvent(
                            "LOAD_OPEN_AD_START", "AD_UNIT",
                            adsPosition, "PROBABILITY", "${adPositionBean.probability}",
                            "CONNECT_COUNTRY", fitConfig.countryKey
                        )
                        isLoadingMap[fitConfig.countryKey + AD_TYPE_LAUNCHER] = true
                        AppOpenAd.load(
                            ctx, adUnit,
                            fitConfig.adRequest,
                            object : AppOpenAd.AppOpenAdLoadCallback() {
                                override fun onAdLoaded(ad: AppOpenAd) {
                                    val loadTime = System.currentTimeMillis() - currentTimeMillis
                                    fitConfig.logEvent(
                                        "LOAD_OPEN_AD_END", "AD_UNIT",
                                        adsPosition, "LOAD_TIME",
                                        "$loadTime",
                                        "CONNECT_COUNTRY", fitConfig.countryKey
                                    )
                                    // Shown only if still inside the timeout window; otherwise the
                                    // ad is cached under this position and the current country.
                                    if (job.isActive) {
                                        job.cancel()
                                        showLauncherAds(
                                            ad, next, activity, adsPosition,
                                            adsPosition
                                        )
                                    } else {
                                        // Cached so a later getAd or polling caller on the same
                                        // country can show it without a new request.
                                        launcherAdsCaches.add(
                                            adsPosition,
                                            ad,
                                            fitConfig.countryKey
                                        )
                                    }


                                    Log.d(TAG, "Fit 开屏ap= $adsPosition 加载时间=$loadTime")
                                    // Cleared after the ad is shown or cached, unlike the failure
                                    // branch, where it is cleared as the last step.
                                    isLoadingMap[fitConfig.countryKey + AD_TYPE_LAUNCHER] = false
                                }

                                // next is only called while the watchdog is still active, so a
                                // failure after the timeout does not run next a second time.
                                override fun onAdFailedToLoad(adError: LoadAdError) {
                                    fitConfig.logEvent(
                                        "LOAD_OPEN_AD_FAIL", "AD_UNIT",
                                        adsPosition, "CONNECT_COUNTRY", fitConfig.countryKey
                                    )
                                    if (job.isActive) {
                                        job.cancel()
                                        next()
                                    }

                                    Log.d(TAG, "Fit 开屏ap= $adsPosition 加载失败 => $adError")
                                    // Clearing the flag lets the next request start a new load
                                    // instead of polling for an ad that will not arrive.
                                    isLoadingMap[fitConfig.countryKey + AD_TYPE_LAUNCHER] = false
                                }
                            })
                    } else {
                        "Fit 开屏ap= $adsPosition pid".s()
                        next()
                    }
                }


            } else {
                "Fit 广告本地限制ap =$adsPosition".s()
                next()
            }

        } else {
            "Fit开屏ap= $adsPosition null".s()
            next()

        }

    }

    /**
     * Counterpart of showMiddleAd for app-open ads: it tags revenue "open" with AD_TYPE_LAUNCHER
     * and logs OPEN_AD events.
     */
    private fun showLauncherAds(
        openAd: AppOpenAd,
        next: () -> Unit,
        activity: Activity,
        adsPosition: String,
        loadAps: String
    ) {

        // responseInfo is read when a paid event fires, by which time the ad has loaded, and a
        // null adapter class name is passed as an empty string.
        openAd.onPaidEventListener =
            OnPaidEventListener { adValue ->
                fitConfig.admobRevenue(
                    adValue.valueMicros, adValue.currencyCode, adValue.precisionType,
                    openAd.adUnitId, openAd.responseInfo.mediationAdapterClassName ?: "",
                    "open", adsPosition, loadAps, AD_TYPE_LAUNCHER
                )
            }
        // next runs on failure to show and on dismissal, so control returns to the caller once the
        // app-open ad leaves the screen.
        openAd.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                next()
                Log.d(TAG, "onAdFailedToShowFullScreenContent")
            }

            override fun onAdDismissedFullScreenContent() {
                next()
                Log.d(TAG, "onAdDismissedFullScreenContent")
            }

            override fun onAdClicked() {

                fitConfig.logEvent(
                    "OPEN_AD_CLICK", "AD_UNIT",
                    adsPosition, "CONNECT_COUNTRY", fitConfig.countryKey
                )
                fitConfig.updateLocalAdClick()

            }

            override fun onAdShowedFullScreenContent() {

                fitConfig.logEvent(
                    "OPEN_AD_SHOW", "AD_UNIT",
                    adsPosition, "CONNECT_COUNTRY", fitConfig.countryKey
                )
                Log.d(TAG, "onAdShowedFullScreenContent")
                fitConfig.updateLocalAdShow()

            }
        }
        // Like the interstitial path, immersive mode is set before show, and show uses the passed
        // activity rather than the stored context.
        openAd.setImmersiveMode(true)
        openAd.show(activity)
    }

}
