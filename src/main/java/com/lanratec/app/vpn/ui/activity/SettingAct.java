/*
 * Shows the settings screen: a rating dialog, an about page, a share action and a subscription
 * entry. The subscription row is visible only to users without a subscription. Its state is set
 * once from BillingUtil and then kept in sync by observing the subscription event. The purchase
 * status is queried again each time the screen resumes.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActSettingBinding;
import com.lanratec.app.vpn.ui.dialog.ScoreDialogFragment;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;

public class SettingAct extends BaseAct<ActSettingBinding> {
    @Override
    public ActSettingBinding provideBinding() {
        return ActSettingBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The row is set from the current status first, so it is correct before the observer
        // delivers anything.
        if (BillingUtil.INSTANCE.isSubscribe()) {
            binding.llSubscribe.setVisibility(View.GONE);
        } else {
            binding.llSubscribe.setVisibility(View.VISIBLE);
        }

        BillingUtil.INSTANCE.getEventSubscribe().observe(this, isSubscribe -> {
            if (isSubscribe) {
                binding.llSubscribe.setVisibility(View.GONE);
            } else {
                binding.llSubscribe.setVisibility(View.VISIBLE);
            }
        });

        binding.finishIv.setOnClickListener(v -> finish());

        binding.llScore.setOnClickListener(v -> {
            // showAllowingStateLoss lets the dialog be shown even after the activity state has
            // been saved, instead of failing.
            new ScoreDialogFragment().showAllowingStateLoss(getSupportFragmentManager(), "ScoreDialogFragment");
        });

        binding.llAboutVpn.setOnClickListener(v -> {
            Intent intent = new Intent(SettingAct.this, AboutAct.class);
            startActivity(intent);
        });

        binding.llShare.setOnClickListener(v -> CommonUtil.INSTANCE.googlePlayShare(this));
        binding.llSubscribe.setOnClickListener(v -> {
            Intent intent = new Intent(SettingAct.this, SubscribeDetailAct.class);
            startActivity(intent);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This query runs on every resume, so a purchase made on another screen is picked up when
        // the user comes back here.
        BillingUtil.INSTANCE.queryPurchasesStatus();
    }
}
