/*
 * Splash shown on re-entry that plays the middle_3 ad and then opens MainAct, with no subscription
 * check. When that slot is already cached, the ad request waits 2999 ms, posted on the animation
 * view so onDestroy can cancel it; otherwise the ad is requested at once. toMain is the single
 * exit, reached from the ad callback or directly when the ad helper is missing.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActLauncherBinding;
import com.google.admob.FitAdUtils;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ReLauncherAct extends BaseAct<ActLauncherBinding> {
    /**
     * Stays null unless the slot was already cached when the screen opened.
     */
    private Runnable showAdRunnable;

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
        if (fitInstance != null) {
            if (fitInstance.isCache("middle_3")) {
                showAdRunnable = new Runnable() {
                    @Override
                    public void run() {
                        fitInstance.getAd("middle_3", ReLauncherAct.this,
                                new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        toMain();
                                        return Unit.INSTANCE;
                                    }
                                });
                    }
                };
                // The delayed request still uses the same completion callback, so MainAct opens
                // only after the ad flow reports back.
                binding.avLottie.postDelayed(showAdRunnable, 2999);

            } else {
                fitInstance.getAd("middle_3", this,
                        new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                toMain();
                                return Unit.INSTANCE;
                            }
                        });
            }

        } else {
            // No ad helper means no splash wait at all.
            toMain();
        }
    }


    @Override
    public void onDestroy() {
        // A screen left before the delay ends requests no ad and opens no main screen.
        binding.avLottie.removeCallbacks(showAdRunnable);
        super.onDestroy();
    }

    /**
     * Finishes after starting MainAct so the splash leaves the back stack.
     */
    public final void toMain() {
        startActivity(new Intent(this, MainAct.class));
        finish();
    }
}
