/*
 * Shows an app-open ad when the app returns to the foreground after enough time in the background.
 * Activity lifecycle callbacks keep mAct pointing at the most recently created, started or resumed
 * activity. The process lifecycle observer records the ON_STOP time and calls smartShowAd on
 * ON_START. smartShowAd then requires a tracked activity, no subscription, a screen other than the
 * ad and launcher ones, timeIsUp, and a passing isLoadAd for the middle_3 placement before
 * starting ReLauncherAct.
 */
package com.lanratec.app.vpn.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.lanratec.app.vpn.ui.activity.ReLauncherAct;
import com.lanratec.app.vpn.util.BillingUtil;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsPositionModel;

/**
 * App 从后台回到前台且后台时间超过间隔时，展示开屏广告
 */
public class ReShowAdManager implements Application.ActivityLifecycleCallbacks {
    // 默认后台超过这个时间就去刷新开屏广告的时间
    public long waitAdTime = 1000 * 3;
    // 上一次onStop的时间戳
    public long lastStopTime = 0;
    //当前栈顶Act
    public Activity mAct = null;

    /**
     * Registration happens here, so activity events before construction are not seen, and mAct
     * stays null until the next one.
     */
    public ReShowAdManager(Application inApp) {
        inApp.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                switch (event) {
                    //app切换到后台
                    case ON_STOP:
                        // The process-level ON_STOP fires only after the last activity has
                        // stopped, so this marks when the whole app went to the background.
                        lastStopTime = System.currentTimeMillis();
                        break;
                    //app切换到前台
                    case ON_START:
                        smartShowAd();
                        break;
                }
            }
        });

    }

    public final void smartShowAd() {
        if (mAct == null) return;
        if (!BillingUtil.INSTANCE.isSubscribe()) {
            // Matched by simple class name, so any class in the app with one of these names is
            // also skipped.
            if ("AdActivity".equals(mAct.getClass().getSimpleName()) || "ReLauncherAct".equals(mAct.getClass().getSimpleName()) || "LauncherAct".equals(mAct.getClass().getSimpleName())) {
                //广告页、启动，无视权重，直接跳过
            } else {
                if (timeIsUp()) {
                    FitAdUtils adUtils = FitAdUtils.Companion.getINSTANCE();
                    if (adUtils != null) {
                        // middle_3 is the placement for this return-to-foreground ad. isLoadAd
                        // adds the subscription, connection, limit and probability checks.
                        AdsPositionModel ad = adUtils.getFitConfig().getAdPositionBean("middle_3");
                        if (ad != null && adUtils.getFitConfig().isLoadAd(ad.getProbability())) {
                            mAct.startActivity(new Intent(mAct, ReLauncherAct.class));
                        }
                    }
                }
            }
        }
    }

    public final boolean timeIsUp() {
        // Zero means the app has never gone to the background, so the first cold start never
        // triggers an ad.
        if (lastStopTime == 0) {
            return false;
        }
        long backstageTime = System.currentTimeMillis() - lastStopTime;
        FitAdUtils adUtils = FitAdUtils.Companion.getINSTANCE();
        if (adUtils != null && adUtils.getFitConfig() != null) {
            // Background time in milliseconds is compared with the config's open-ad interval. For
            // example, 5,000 ms away against the 3,000 ms fallback returns true.
            return backstageTime > adUtils.getFitConfig().getOpenAdIntervalTime();
        } else {
            return backstageTime > waitAdTime;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        mAct = activity;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        mAct = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        mAct = activity;
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared when any activity is destroyed, even one that was not on top; the next create,
        // start or resume sets it again.
        mAct = null;
    }
}
