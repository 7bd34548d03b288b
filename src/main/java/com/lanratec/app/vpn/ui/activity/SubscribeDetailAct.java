/*
 * Shows the monthly subscription offer and its price and starts the purchase. It also links to the
 * privacy policy and terms pages through UrlAct. The screen closes itself as soon as the
 * subscription event reports true, for example after a successful purchase. Product data arrives
 * through one of two callbacks: one gives product details with a type and an id, the other gives
 * details keyed by SKU. Each callback looks for the same product id and wires up the prices and
 * the buy button. Until a match arrives, the buy button has no click listener.
 */
package com.lanratec.app.vpn.ui.activity;

import android.os.Bundle;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActSubscribeDetailBinding;
import com.lanratec.app.vpn.util.BillingUtil;
import com.guangping.vpn.fit.R;

import kotlin.Unit;

public class SubscribeDetailAct extends BaseAct<ActSubscribeDetailBinding> {
    @Override
    public ActSubscribeDetailBinding provideBinding() {
        return ActSubscribeDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        // Only a true value closes the screen; a false value leaves it open.
        BillingUtil.INSTANCE.getEventSubscribe().observe(this, isSubscribe -> {
            if (isSubscribe) {
                finish();
            }
        });

        binding.finishIv.setOnClickListener(v -> finish());

        binding.pcTv.setOnClickListener(v -> UrlAct.startUrl(SubscribeDetailAct.this, getString(R.string.privacy_policy), "https://vpn-provider.example/privacy"));

        binding.stTv.setOnClickListener(v ->UrlAct.startUrl(SubscribeDetailAct.this, getString(R.string.terms_of_service), "https://vpn-provider.example/legal"));

        // A null list is ignored, so the price views keep their layout defaults.
        BillingUtil.INSTANCE.querySubsProducts((productDetails) -> {
            if (productDetails != null) {
                productDetails.forEach(details -> {
                            // A product must be of type subs and match the id. If several entries
                            // match, the last one processed sets the text and the button.
                            if ("subs".equals(details.getProductType()) && "fit_vpn_month_new".equals(details.getProductId())) {
                                binding.currentPriceTv.setText(BillingUtil.INSTANCE.getNowPrice(details));
                                binding.oldPriceTv.setText(BillingUtil.INSTANCE.getOldPrice(details));
                                binding.clickTv.setOnClickListener(v -> BillingUtil.INSTANCE.subscribe(details, SubscribeDetailAct.this));
                            }
                        }
                );
            }
            return Unit.INSTANCE;
        }, (skuDetails) -> {
            if (skuDetails != null) {
                skuDetails.forEach(details -> {
                    // Here only the SKU is checked, with no product type test.
                    if ("fit_vpn_month_new".equals(details.getSku())) {
                        binding.currentPriceTv.setText(BillingUtil.INSTANCE.getNowPrice(details));
                        binding.oldPriceTv.setText(BillingUtil.INSTANCE.getOldPrice(details));
                        binding.clickTv.setOnClickListener(v -> BillingUtil.INSTANCE.subscribe(details, SubscribeDetailAct.this));
                    }
                });
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The purchase status is queried again on resume, which can fire the subscription observer
        // and close the screen.
        BillingUtil.INSTANCE.queryPurchasesStatus();
    }
}
