/*
 * Shows either a cached native ad or a subscribe banner in one inflated layout, chosen per ad
 * position. Inflation wires the asset views and covers them with animated Broccoli placeholders.
 * beforeShow reads the position's config and ad cache through FitAdUtils, then either calls
 * setNativeAd to bind the ad or showSubscribe to hide the ad view and enlarge the banner; both
 * clear the placeholders. Callers learn the outcome through the canShow and show callbacks. The
 * click setting is kept in mEnabledClick and applied to the asset views only after the ad is
 * bound.
 */
package com.google.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.R
import com.google.admob.FitAdUtils
import com.google.admob.model.AD_TYPE_NATIVE
import com.google.admob.model.AdsPositionModel
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import me.samlss.broccoli.Broccoli
import me.samlss.broccoli.BroccoliGradientDrawable
import me.samlss.broccoli.PlaceholderParameter

class LocalMoneyView : FrameLayout {
    /**
     * Set by setNativeAd before binding and applied by enableClick as its last step, so
     * clickability changes only with a newly bound ad.
     */
    private var mEnabledClick: Boolean = false
    var nativeAd: NativeAd? = null
    private var nativeAdView: NativeAdView? = null
    /**
     * These lateinit views are assigned in onFinishInflate; calling beforeShow, showSubscribe or
     * setNativeAd earlier throws UninitializedPropertyAccessException.
     */
    lateinit var primaryView: TextView
    lateinit var subscribeView: View
    lateinit var subscribeText: TextView
    lateinit var secondaryView: TextView
    lateinit var callToActionView: TextView
    lateinit var iconView: ImageView
    lateinit var mediaView: MediaView

    /**
     * Lazy, so it is created on first use in onFinishInflate.
     */
    private val broccoli by lazy { Broccoli() }

    constructor(context: Context) : super(context)

    /**
     * The layout's children are inflated into this view here, before onFinishInflate looks them
     * up.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    /**
     * canShow always runs exactly once, with the position model or null. show runs only when a
     * cached NativeAd exists, and it runs before that ad is bound.
     */
    fun beforeShow(
        position: String,
        subClickListener: OnClickListener,
        canShow: (AdsPositionModel?) -> Unit,
        show: () -> Unit
    ) {
        subscribeView.setOnClickListener(subClickListener)
        val adPositionBean = FitAdUtils.INSTANCE?.fitConfig?.getAdPositionBean(position)
        // No config for this position means the banner is shown instead.
        if (adPositionBean == null) {
            canShow.invoke(null)
            showSubscribe()
        } else {
            //是否有广告
            if (FitAdUtils.INSTANCE?.fitConfig?.isLoadAd(adPositionBean.probability) == true) {
                // The cache is keyed by the same position string, and its type field holds the
                // loaded ad object.
                val cacheAds = FitAdUtils.INSTANCE?.localAdsCaches?.get(position)
                val ad = cacheAds?.type
                if (ad is NativeAd) {
                    show.invoke()
                    setNativeAd(ad, position, adPositionBean, cacheAds?.loadAps)
                }
                // This runs even when no NativeAd was cached, so a non-null model does not by
                // itself mean an ad was bound.
                canShow.invoke(adPositionBean)
            } else if (adPositionBean.probability > 0) {
                if (FitAdUtils.INSTANCE?.fitConfig?.isLoadAd(1.0) == true) {
                    canShow.invoke(adPositionBean)
                } else {
                    canShow.invoke(null)
                    showSubscribe()
                }
            } else {
                canShow.invoke(null)
                showSubscribe()
            }
        }
    }

    /**
     * The ad view is hidden rather than removed, and setNativeAd makes it visible again. The
     * banner becomes full width and 85 dp tall, and its text size is 16 sp.
     */
    fun showSubscribe() {
        broccoli.clearAllPlaceholders()
        nativeAdView?.visibility = View.GONE
        val layoutParams = subscribeView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = dp2px(85).toInt()
        subscribeView.layoutParams = layoutParams
        subscribeText.setText(R.string.sub_lines)
        subscribeText.textSize = 16f
    }

    /**
     * TextUtils.isEmpty treats null as empty, so an ad with a store and a null advertiser returns
     * true.
     */
    fun adHasOnlyStore(ad: NativeAd): Boolean {
        val store = ad.store
        val advertiser = ad.advertiser
        return !TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)
    }

    /**
     * extra is only passed on to revenue reporting, where null becomes an empty string.
     */
    fun setNativeAd(
        nativeAd: NativeAd,
        position: String,
        model: AdsPositionModel,
        extra: String? = null
    ) {
        broccoli.clearAllPlaceholders()
        // A missing config makes this false, which turns clicks off.
        val probability =
            FitAdUtils.INSTANCE?.fitConfig?.getProbability(model.enabledNativeClick)
                ?: false
        setEnabledClick(probability)

        // Each paid event forwards the value in micros, currency and precision, together with the
        // ad unit resolved from adsType. A missing ad unit or mediation adapter name is sent as an
        // empty string.
        nativeAd.setOnPaidEventListener { adValue ->
            FitAdUtils.INSTANCE?.fitConfig?.let {
                it.admobRevenue(
                    adValue.valueMicros,
                    adValue.currencyCode,
                    adValue.precisionType,
                    it.getAdUnit(model.adsType) ?: "",
                    nativeAd.responseInfo?.mediationAdapterClassName ?: "",
                    "native",
                    position,
                    extra ?: "",
                    AD_TYPE_NATIVE,
                )
            }
        }
        // Stored before the null check below, so destroyNativeAd can reach this ad even when
        // nothing is bound.
        this.nativeAd = nativeAd
        var advertiserBody = ""
        val store = nativeAd.store
        val advertiser = nativeAd.advertiser
        val headline =nativeAd.headline
        val callToAction =nativeAd.callToAction
        val starRating =nativeAd.starRating
        val icon =nativeAd.icon

        // If the layout has no native_ad_view, the method stops here: the placeholders are cleared
        // and the listener is registered, but nothing is bound.
        val adView: NativeAdView = nativeAdView ?: return
        // showSubscribe may have hidden the ad view before an ad arrived.
        adView.visibility = View.VISIBLE
        adView.callToActionView = callToActionView
        adView.headlineView = primaryView
        adView.mediaView = mediaView

        // The media view is only hidden, never shown again here, so it stays hidden for later ads
        // as well.
        if (nativeAd.mediaContent == null) {
            mediaView.visibility = View.GONE
        }
        secondaryView.visibility = View.VISIBLE
        // The store takes the secondary slot only when there is no advertiser. Otherwise a
        // non-empty advertiser is used, and if neither applies the text stays empty. Each !!
        // follows an isEmpty check on the same value.
        if (adHasOnlyStore(nativeAd)) {
            adView.storeView = secondaryView
            advertiserBody = store!!
        } else if (!TextUtils.isEmpty(advertiser)) {
            adView.advertiserView = secondaryView
            advertiserBody = advertiser!!
        }
        primaryView.text = headline
        callToActionView.text = callToAction

        // Hide the secondary view when a star rating is available.
        if (starRating != null && starRating > 0) {
            secondaryView.visibility = View.GONE
        } else {
            secondaryView.visibility = View.VISIBLE
        }
        secondaryView.text = advertiserBody
        if (icon != null) {
            iconView.visibility = View.VISIBLE
            iconView.setImageDrawable(icon.drawable)
        } else {
            iconView.visibility = View.GONE
        }
        // The asset views are registered above before this call, so the ad view knows them when
        // the ad is attached.
        adView.setNativeAd(nativeAd)
        enableClick(mEnabledClick)
    }

    /**
     * The media view is left out, so its clickability is never changed here.
     */
    fun enableClick(b: Boolean) {
        iconView.isClickable = b
        primaryView.isClickable = b
        secondaryView.isClickable = b
        callToActionView.isClickable = b
    }

    /**
     * The field keeps its reference after destroy.
     */
    fun destroyNativeAd() {
        if (nativeAd != null) {
            nativeAd!!.destroy()
        }
    }

    fun initView(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.gnt_custom_big_template_view, this)
    }


    /**
     * Runs after the XML children are added and, at the end, starts the placeholder animation that
     * stays until showSubscribe or setNativeAd clears it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        nativeAdView = findViewById(R.id.native_ad_view)
        primaryView = findViewById(R.id.primary)
        secondaryView = findViewById(R.id.secondary)
        callToActionView = findViewById(R.id.cta)
        iconView = findViewById(R.id.icon)
        mediaView = findViewById(R.id.media_view)
        subscribeView = findViewById(R.id.bottom_subscribe)
        subscribeText = findViewById(R.id.tv_subscribe)

        broccoli.addPlaceholders(
            getPlaceholderParameters(primaryView),
            getPlaceholderParameters(secondaryView),
            getPlaceholderParameters(callToActionView),
            getPlaceholderParameters(iconView),
            getPlaceholderParameters(mediaView)
        )
        broccoli.show()
    }

    /**
     * The gradient runs between two greys over 1000 ms with a linear interpolator and a corner
     * radius of 0.
     */
    fun getPlaceholderParameters(view: View): PlaceholderParameter {
        return PlaceholderParameter.Builder()
            .setView(view)
            .setDrawable(
                BroccoliGradientDrawable(
                    Color.parseColor("#DDDDDD"),
                    Color.parseColor("#CCCCCC"),
                    0f,
                    1000,
                    LinearInterpolator()
                )
            )
            .build()
    }

    /**
     * Adding 0.5 makes the later toInt round to nearest: 85 dp at density 2.75 gives 233.75 + 0.5
     * = 234.25, which becomes 234 px.
     */
    fun dp2px(dpValue: Int): Float {
        val scale = context.applicationContext.resources.displayMetrics.density
        return dpValue * scale + 0.5f
    }

    /**
     * Returns null before onFinishInflate or when the layout lacks native_ad_view.
     */
    fun getNativeAdView(): NativeAdView? {
        return nativeAdView
    }

    fun setEnabledClick(mEnabledClick: Boolean) {
        this.mEnabledClick = mEnabledClick
    }
}
