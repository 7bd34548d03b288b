/*
 * Wraps one Play Billing client for two subscription products, and keeps a subscribed flag that is
 * stored in preferences and announced through LiveData. init connects the client, and once setup
 * succeeds it restores subscription status and fetches product details; after a disconnect it
 * reconnects one second later. subscribe stores the chosen price and currency, then launches the
 * purchase flow. The purchase listener acknowledges each returned purchase and reports revenue
 * with that stored price, then clears it. The price helpers pick a discounted offer or a base
 * offer from a product's offers.
 */
package com.lanratec.app.vpn.util

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.github.shadowsocks.Core
import com.github.shadowsocks.utils.SPUtils
import com.singular.sdk.Singular

object BillingUtil {
    val sputil by lazy { SPUtils(Core.app) }
    /**
     * The flag starts from the stored value, and the setter writes every assignment back under the
     * same key, so it survives restarts.
     */
    var isSubscribe = sputil.getBoolean("isSubscribe", false)
        set(value) {
            field = value
            sputil.putBoolean("isSubscribe", value)
        }
    /**
     * Posted after an acknowledgement succeeds, or after a status query that returned at least one
     * purchase; postValue lets these callbacks post from any thread.
     */
    val eventSubscribe = MutableLiveData<Boolean>()
    private val purchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult, purchases ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK
                && purchases != null
            ) {
                // The stored price and currency are cleared after the first purchase, so any later
                // purchase in the same batch reports a null currency and 0.0.
                for (purchase in purchases) {
                    acknowledgedPurchase(purchase)
                    Singular.revenue(priceCurrencyCode, price, purchase)
                    priceCurrencyCode = null
                    price = 0.0
                }
            }
        }
    /**
     * Set by subscribe just before the flow launches, and read by the purchase listener.
     */
    private var priceCurrencyCode: String? = null
    private var price = 0.0
    val billingClient = BillingClient.newBuilder(Core.app)
        .setListener(purchasesUpdatedListener)
        .enablePendingPurchases()
        .build()


    /**
     * Must run before the query and subscribe calls, since they do nothing until the client is
     * ready.
     */
    fun init() {
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                "onBillingSetupFinished${billingResult.responseCode}".logd()
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryPurchasesStatus()
                    querySubsProducts()
                }
            }

            override fun onBillingServiceDisconnected() {
                // Each disconnect schedules a retry on the main thread. The state check skips the
                // restart if the client has already left DISCONNECTED.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (billingClient.connectionState == BillingClient.ConnectionState.DISCONNECTED) {
                        billingClient.startConnection(this)
                    }
                }, 1000)
            }
        })
    }

    fun queryPurchasesStatus() {
        val params = QueryPurchasesParams.newBuilder()
        params.setProductType(BillingClient.ProductType.SUBS)
        billingClient.queryPurchasesAsync(params.build())
        { result, p1 ->
            isSubscribe = false
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                p1.takeIf { it.isNotEmpty() }?.let {
                    "queryPurchasesAsync$it".logd()
                    for (purchase in it) {
                        acknowledgedPurchase(purchase)
                        // Any auto-renewing purchase marks the user as subscribed. Purchases that
                        // are not auto-renewing leave the flag false unless their acknowledgement
                        // succeeds.
                        if (purchase.isAutoRenewing)
                            isSubscribe = true
                    }
                    eventSubscribe.postValue(isSubscribe)
                }
            }

        }
    }

    /**
     * Both callbacks are optional: init passes neither and only the log output remains. Nothing is
     * queried if the client is not ready.
     */
    fun querySubsProducts(
        onProductDetails: ((MutableList<ProductDetails>) -> Unit)? = null,
        onSkuDetails: ((List<SkuDetails>?) -> Unit)? = null
    ) {
        if (billingClient.isReady) {
            val productList = mutableListOf<QueryProductDetailsParams.Product>()
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("fit_vpn_year")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId("fit_vpn_month_new")
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
            )
            billingClient.queryProductDetailsAsync(
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            ) { billingResult, productDetailsList ->
                // check billingResult
                // process returned productDetailsList
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onProductDetails?.invoke(productDetailsList)
                    "${productDetailsList}".logd()
                } else if (
                    billingResult.responseCode
                    == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
                    || productDetailsList.isEmpty()
                ) {
                    // Fall back to the legacy SKU details query
                    val skuList = ArrayList<String>()
                    // Reached only on a non-OK response that is FEATURE_NOT_SUPPORTED or comes
                    // with an empty list. The same two ids are then queried as legacy SKUs, and
                    // the list, which may be null, goes to onSkuDetails.
                    skuList.add("fit_vpn_year")
                    skuList.add("fit_vpn_month_new")
                    val params = SkuDetailsParams.newBuilder()
                    params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS)
                    billingClient.querySkuDetailsAsync(
                        params.build()
                    ) { result, p1 ->
                        onSkuDetails?.invoke(p1)
                        "${p1}".logd()
                    }
                }
            }
        }

    }


    /**
     * A subscription that has offers uses the token of the offer picked by
     * getNowSubscriptionOfferDetails; any other product launches without an offer token. Nothing
     * happens if the client is not ready.
     */
    fun subscribe(productDetailInfo: ProductDetails, activity: Activity) {
        if (billingClient.isReady) {
            val productDetailsParamsList =
                mutableListOf<BillingFlowParams.ProductDetailsParams>()
            val offerDetails = productDetailInfo.subscriptionOfferDetails
            if (BillingClient.ProductType.SUBS == productDetailInfo.productType
                && offerDetails != null
                && offerDetails.isNotEmpty()
            ) {
                val productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailInfo)
                        .setOfferToken(getNowSubscriptionOfferDetails(productDetailInfo).offerToken)
                productDetailsParamsList.add(productDetailsParamsBuilder.build())
                // Stores the first pricing phase of that same offer, converting micros to units
                // for revenue reporting: 4990000 becomes 4.99.
                getNowSubscriptionOfferDetails(productDetailInfo).pricingPhases
                    .pricingPhaseList[0]?.let {
                        priceCurrencyCode = it.priceCurrencyCode
                        price = it.priceAmountMicros / 1000000.0
                    }
            } else {
                val productDetailsParamsBuilder =
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailInfo)
                productDetailsParamsList.add(productDetailsParamsBuilder.build())
            }
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()
            // Launch the billing flow
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }

    }

    /**
     * Legacy path: stores price and currency the same way, then launches the flow from the
     * SkuDetails directly.
     */
    fun subscribe(productDetailInfo: SkuDetails, activity: Activity) {
        if (billingClient.isReady) {
            priceCurrencyCode = productDetailInfo.priceCurrencyCode
            price = productDetailInfo.priceAmountMicros / 1E6
            val billingFlowParams =
                BillingFlowParams.newBuilder().setSkuDetails(productDetailInfo).build()
            billingClient.launchBillingFlow(activity, billingFlowParams)
        }
    }


    /**
     * Only purchases in the PURCHASED state that are not yet acknowledged are sent. Pending ones
     * are skipped here, but a later queryPurchasesStatus passes them in again. Success sets the
     * flag and posts it.
     */
    fun acknowledgedPurchase(purchase: Purchase) {
        if (billingClient.isReady
            && !purchase.isAcknowledged
            && purchase.purchaseState == Purchase.PurchaseState.PURCHASED
        ) {
            val billingflowparams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
            billingClient.acknowledgePurchase(billingflowparams) {
                if (it.responseCode == BillingClient.BillingResponseCode.OK) {
                    isSubscribe = true
                    eventSubscribe.postValue(isSubscribe)
                }
            }
        }
    }

    fun getOldPrice(productDetail: SkuDetails): String {
        return productDetail.originalPrice
    }

    fun getNowPrice(productDetail: SkuDetails): String {
        return productDetail.price
    }

    /**
     * Returns the formatted price of the first phase of the offer with no id. Products that are
     * not subscriptions, or have no offers, give an empty string.
     */
    fun getOldPrice(productDetail: ProductDetails): String {
        if (BillingClient.ProductType.SUBS == productDetail.productType
            && productDetail.subscriptionOfferDetails != null
        ) {
            return getOldSubscriptionOfferDetails(productDetail).pricingPhases
                .pricingPhaseList[0].formattedPrice
        }
        return ""
    }

    /**
     * Same as getOldPrice, but for the offer picked by getNowSubscriptionOfferDetails, which is
     * the current price shown to the user.
     */
    fun getNowPrice(productDetail: ProductDetails): String {
        if (BillingClient.ProductType.SUBS == productDetail.productType
            && productDetail.subscriptionOfferDetails != null
        ) {
            return getNowSubscriptionOfferDetails(productDetail).pricingPhases
                .pricingPhaseList[0].formattedPrice
        }
        return ""
    }

    /**
     * Prefers the offer whose id is fit-monthly-card-discount, and otherwise falls back to the
     * first offer in the list.
     */
    fun getNowSubscriptionOfferDetails(details: ProductDetails): ProductDetails.SubscriptionOfferDetails {
        details.subscriptionOfferDetails?.forEach {
            if (it.offerId == "fit-monthly-card-discount") {
                return it
            }
        }
        return details.subscriptionOfferDetails!![0]

    }

    /**
     * Returns the first offer whose id is null or empty. For null, null != false is true; for an
     * empty id, true != false is true; a named offer gives false != false, which is false. If none
     * match, the first offer is returned.
     */
    fun getOldSubscriptionOfferDetails(details: ProductDetails): ProductDetails.SubscriptionOfferDetails {
        details.subscriptionOfferDetails?.forEach {
            if (it.offerId?.isEmpty() != false) {
                return it
            }
        }
        return details.subscriptionOfferDetails!![0]
    }

}
