/*
 * Measures network latency by timing one HTTP GET of a fixed URL, including reading the full body.
 * A looping gauge animation plays until the test finishes. The result is then rated GOOD,
 * MODERATE, POOR or UNKNOWN, and the gauge settles on a matching frame. Failed attempts and
 * non-200 responses are retried, up to five retries for the life of the screen. Users without a
 * subscription also see a native ad slot that is polled every second until a cached ad is
 * available.
 */
package com.lanratec.app.vpn.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActSpeedBinding;
import com.lanratec.app.vpn.ui.viewmodel.MainVM;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.HttpPost;
import com.lanratec.app.vpn.util.UIUtils;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsPositionModel;
import com.google.admob.model.CacheAdsModel;
import com.google.android.gms.ads.nativead.NativeAd;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.net.HttpURLConnection;
import java.net.URL;

import kotlin.Unit;

public class SpeedAct extends BaseAct<ActSpeedBinding> {
    public String mURL = "https://www.google.com/";
    /**
     * The retry counter is shared by all recursive speed calls and is never reset. That allows at
     * most five retries, or six attempts in total.
     */
    public int mTries = 0;

    public ValueAnimator animator;
    public Disposable speedDisposable;

    public static void toSpeedAct(Activity act){
        Intent intent = new Intent(act, SpeedAct.class);
        act.startActivity(intent);
    }

    @Override
    public ActSpeedBinding provideBinding() {
        return ActSpeedBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        binding.finishIv.setOnClickListener(v -> finish());
        startSpeedAnim();
        fitInstance = FitAdUtils.Companion.getINSTANCE();
        showMoneyView();
        speed();
    }

    public final void startSpeedAnim() {
        // The animator interpolates across these 15 keyframes over 5000 ms, so each of the 14
        // segments lasts about 357 ms. The frames stay between 0 and 45, and the loop runs until
        // setState cancels it.
        animator = ValueAnimator.ofInt(0, 10, 26, 30, 15, 26, 18, 30, 35, 40, 45, 30 ,15, 12, 0);
        animator.addUpdateListener(animation -> binding.lottieSpeed.setFrame((Integer) animation.getAnimatedValue()));
        animator.setDuration(5000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }

    public FitAdUtils fitInstance;
    public AdsPositionModel positionModel;
    private String nativeAdPosition = "local_3";

    /**
     * This flag is set by the third beforeShow callback. Once it is true, showNativeAd stops
     * setting an ad and only reschedules itself.
     */
    public boolean isShowAd = false;

    public Runnable showLocalAdRunnable = new Runnable() {
        @Override
        public void run() {
            showNativeAd();
        }
    };

    /**
     * If no ad has been shown and a cached ad exists, it is shown. If the cache returns null,
     * nothing is rescheduled. With no cache yet, the method retries after 1 s. After an ad has
     * been shown, it keeps rescheduling every second until onDestroy removes the runnable.
     */
    private void showNativeAd() {
        if (!isShowAd) {
            if (fitInstance.localAdHasCache()) {
                CacheAdsModel<NativeAd> cacheAdsModel = fitInstance.getLocalCache(nativeAdPosition);
                if (cacheAdsModel != null) {
                    binding.moneyV.setNativeAd(cacheAdsModel.getType(), nativeAdPosition, positionModel, cacheAdsModel.getLoadAps());
                }
            } else {
                UIUtils.postDelayed(showLocalAdRunnable, 1000);
            }
        } else {
            UIUtils.postDelayed(showLocalAdRunnable, 1000);
        }
    }

    private void showMoneyView() {
        // Subscribers never get the ad slot and skip the whole ad flow.
        if (!BillingUtil.INSTANCE.isSubscribe()) {
            binding.moneyV.setVisibility(View.VISIBLE);
            // The callbacks do three things in order. The first opens the subscription screen and
            // closes this one. The second stores the position model before showNativeAd uses it.
            // The third marks the ad as shown.
            binding.moneyV.beforeShow(nativeAdPosition,
                    view -> {
                        Intent intent = new Intent(SpeedAct.this, SubscribeDetailAct.class);
                        startActivity(intent);
                        finish();
                    },
                    adsPositionModel -> {
                        if (adsPositionModel != null && fitInstance != null) {
                            positionModel = adsPositionModel;
                            showNativeAd();
                        }
                        return Unit.INSTANCE;
                    },
                    () -> {
                        isShowAd = true;
                        return Unit.INSTANCE;
                    }
            );
        } else {
            binding.moneyV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Removing the pending runnable first stops it from touching the ad view after it has been
        // destroyed below.
        UIUtils.removeCallbacks(showLocalAdRunnable);
        if (speedDisposable != null) {
            speedDisposable.dispose();
        }
        binding.moneyV.destroyNativeAd();
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDestroy();
    }

    public CountDownTimer cdt;

    /**
     * Ratings map as follows: below 0 is UNKNOWN (frame 0), 0 to 499 ms is GOOD (frame 75), 500 to
     * 999 ms is MODERATE (frame 65), and 1000 ms or more is POOR (frame 45). For example, 730 ms
     * falls into the third branch and shows MODERATE at frame 65.
     */
    public final void setState(final long latency) {
        this.runOnUiThread(() -> {
            // The infinite loop has to be cancelled, or it would keep overwriting the frames set
            // by the settling animation.
            animator.cancel();
            if (latency < 0) {
                binding.tvState.setText("UNKNOWN");
                stopSpeedAnim(0);
            } else if (latency < 500) {
                binding.tvState.setText("GOOD");
                stopSpeedAnim(75);
            } else if (latency < 1000) {
                binding.tvState.setText("MODERATE");
                stopSpeedAnim(65);
            } else {
                binding.tvState.setText("POOR");
                stopSpeedAnim(45);
            }
        });
    }

    public final void stopSpeedAnim(int value) {
        // The settling animation always starts at frame 26, wherever the loop stopped, and runs to
        // the target over one second.
        ValueAnimator stopAnimator = ValueAnimator.ofInt(26, value);
        stopAnimator.addUpdateListener(animation -> binding.lottieSpeed.setFrame((Integer) animation.getAnimatedValue()));
        stopAnimator.setDuration(1000);
        stopAnimator.start();
    }

    public final void speed() {
        // The clock starts before the connection opens, so setup, the request and the body read
        // are all timed. A non-200 response emits -1. An exception goes to onError. In both cases
        // the finally block disconnects.
        Observable.create((ObservableOnSubscribe<Long>) emitter -> {
                    long startTime = System.currentTimeMillis();
                    HttpURLConnection c = (HttpURLConnection) new URL(mURL).openConnection();
                    try {
                        c.setUseCaches(false);
                        c.connect();
                        if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            // The body is read fully so the latency covers the whole download
                            HttpPost.convertToString(c.getInputStream());
                            long endTime = System.currentTimeMillis();
                            long latency = endTime - startTime;
                            emitter.onNext(latency);
                        } else {
                            emitter.onNext(-1L);
                        }
                    } finally {
                        c.disconnect();
                    }
                    emitter.onComplete();
                })
                .compose(MainVM.getSchedulerTransformer())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Every retry makes a new subscription and overwrites this field, so
                        // onDestroy disposes only the latest one.
                        speedDisposable = d;
                    }

                    @Override
                    public void onNext(Long latency) {
                        // A -1 result is retried while fewer than five retries have been made. If
                        // the sixth attempt also gives -1, it reaches setState and shows UNKNOWN.
                        if (latency == -1 && mTries < 5) {
                            mTries += 1;
                            speed();
                        } else {
                            setState(latency);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors use the same shared counter. Once it is used up, the result is
                        // reported as -1, which shows UNKNOWN.
                        if (mTries < 5) {
                            mTries += 1;
                            speed();
                        } else {
                            setState(-1L);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
