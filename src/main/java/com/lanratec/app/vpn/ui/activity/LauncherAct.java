/*
 * Entry screen that hides the system bars and forwards to MainAct. Non-subscribers first get local
 * slot local_1 cached and an ad requested for slot middle_0, and MainAct opens only from that ad
 * call's completion callback. Subscribers, or a missing ad helper, go straight through.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActLauncherBinding;
import com.lanratec.app.vpn.util.BillingUtil;
import com.google.admob.FitAdUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class LauncherAct extends BaseAct<ActLauncherBinding> {

    @Override
    public void setStatusBar() {
        ImmersionBar.with(this)
                .navigationBarEnable(false)
                .statusBarDarkFont(false)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init();
    }

    @Override
    public ActLauncherBinding provideBinding() {
        return ActLauncherBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        FitAdUtils fitInstance = FitAdUtils.Companion.getINSTANCE();
        // Both branches finish this screen after starting MainAct, so back does not return to the
        // launcher.
        if (fitInstance != null && !BillingUtil.INSTANCE.isSubscribe()) {
            fitInstance.cacheLocalAds("local_1");
            // If this callback is never invoked the user stays on this screen.
            fitInstance.getAd("middle_0", this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    startActivity(new Intent(LauncherAct.this, MainAct.class));
                    finish();
                    return Unit.INSTANCE;
                }
            });
        } else {
            startActivity(new Intent(this, MainAct.class));
            finish();
        }
    }
}
