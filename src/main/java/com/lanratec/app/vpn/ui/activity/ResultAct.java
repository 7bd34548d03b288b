/*
 * Shows the result after a VPN connect attempt or disconnect, choosing its layout from the
 * vpnStatus extra. It binds to the tunnel service through ShadowsocksConnection for traffic
 * totals, ticks an elapsed-time clock from the stored success time, and pings the saved node to
 * choose a signal icon. For non-subscribers it hosts the promotional view whose callbacks feed
 * showNativeAd, and the speed button can go through an ad first. onDestroy releases the
 * connection, the ping subscription, the timer, the ad and any pending retry.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.GsonUtil;
import com.github.shadowsocks.utils.SPUtils;
import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActResultBinding;
import com.lanratec.app.vpn.ui.dialog.ScoreDialogFragment;
import com.lanratec.app.vpn.ui.viewmodel.MainVM;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;
import com.lanratec.app.vpn.util.NetworkUtils;
import com.lanratec.app.vpn.util.UIUtils;
import com.lanratec.app.vpn.util.VpnUIState;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsPositionModel;
import com.google.admob.model.CacheAdsModel;
import com.google.android.gms.ads.nativead.NativeAd;
import com.guangping.vpn.fit.R;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class ResultAct extends BaseAct<ActResultBinding> implements ShadowsocksConnection.Callback {

    public CountDownTimer cdt;
    /**
     * Overwritten in initView; a missing extra falls back to STOPPED, not to this CONNECTED
     * default.
     */
    public int status = VpnUIState.CONNECTED.getValue();
    /**
     * Bound in initView, rebound when the binder dies and unbound in onDestroy.
     */
    public final ShadowsocksConnection connection = new ShadowsocksConnection(true);

    public FitAdUtils fitInstance;
    public AdsPositionModel positionModel;
    public boolean isShowAd = false;
    /**
     * Kept so onDestroy can cancel a ping still running when the screen closes.
     */
    public Disposable pingDisposable;

    @Override
    public ActResultBinding provideBinding() {
        return ActResultBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fitInstance = FitAdUtils.Companion.getINSTANCE();
        status = getIntent().getIntExtra("vpnStatus", VpnUIState.STOPPED.getValue());
        connection.connect(this, this);
        showMoneyView();
        // A stopped result shows the time since the stored success moment only once, with no
        // ticking clock, and then stops the service.
        if (status == VpnUIState.STOPPED.getValue()) {
            binding.group1.setVisibility(View.VISIBLE);
            binding.ivBroken.setVisibility(View.VISIBLE);
            binding.tvResultTips.setText(getString(R.string.link_broken));
            refreshTime(new SPUtils(this).getLong(SPUtils.SUCCESS_TIME));
            Core.INSTANCE.stopService();
        } else if (status == VpnUIState.ERROR.getValue()) {
            binding.failGroup.setVisibility(View.VISIBLE);
        } else if (status == VpnUIState.CONNECTED.getValue()) {
            binding.group1.setVisibility(View.VISIBLE);
            binding.ivSuccessTips.setVisibility(View.VISIBLE);
            startClock();
        }

        // The selected node is stored as JSON; an empty value skips both the country row and the
        // ping.
        String serverStr = new SPUtils(this).getString(SPUtils.SELECT_SERVER);
        if (!TextUtils.isEmpty(serverStr)) {
            NodeBean nodeBean = GsonUtil.getGson().fromJson(serverStr, NodeBean.class);
            binding.tvCountry.setText(nodeBean.city);
            binding.ivCountry.setImageResource(CommonUtil.INSTANCE.getSelectServerActCountryLogo(nodeBean.country_code));

            // getTTL emits a ping value paired with the node; the shared transformer from MainVM
            // is applied before subscribing, and the value picks the icon through getPingIcon.
            new NetworkUtils().getTTL(nodeBean)
                    .compose(MainVM.getSchedulerTransformer())
                    .subscribe(new Observer<Pair<Integer, NodeBean>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            pingDisposable = d;
                        }

                        @Override
                        public void onNext(@NonNull Pair<Integer, NodeBean> ttlNode) {
                            binding.ivWifi.setImageResource(CommonUtil.INSTANCE.getPingIcon(ttlNode.first));
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            binding.ivWifi.setImageResource(-1);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }


        binding.finishIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.INSTANCE.googlePlayShare(ResultAct.this);
            }
        });

        binding.tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speedClick();
            }
        });

        binding.tvScore.setOnClickListener(v -> {
            ScoreDialogFragment dialogFragment = new ScoreDialogFragment();
            dialogFragment.showAllowingStateLoss(getSupportFragmentManager(), "ScoreDialogFragment");
        });

    }


    /**
     * Same flow as the failed-result screen but for slot local_0: the click opens the subscribe
     * screen, the position callback starts showNativeAd, and the third callback sets isShowAd.
     */
    public final void showMoneyView() {
        if (!BillingUtil.INSTANCE.isSubscribe()) {
            binding.moneyV.setVisibility(View.VISIBLE);
            binding.moneyV.beforeShow("local_0", v -> {
                        startActivity(new Intent(this, SubscribeDetailAct.class));
                        finish();
                    }, adsPositionModel -> {
                        if (adsPositionModel != null && fitInstance != null) {
                            positionModel = adsPositionModel;
                            showNativeAd();
                        }
                        return Unit.INSTANCE;
                    }, () -> {
                        isShowAd = true;
                        return Unit.INSTANCE;
                    }
            );
        } else {
            binding.moneyV.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the cached local_0 ad when one exists; otherwise, or once isShowAd is set, it reposts
     * showLocalAdRunnable every 1000 ms until onDestroy removes it.
     */
    private void showNativeAd() {
        if (!isShowAd) {
            if (fitInstance.localAdHasCache()) {
                CacheAdsModel<NativeAd> adsModel = fitInstance.getLocalCache("local_0");
                if (adsModel != null) {
                    binding.moneyV.setNativeAd(adsModel.getType(),
                            "local_0", positionModel, adsModel.getLoadAps());
                }
            } else {
                UIUtils.postDelayed(showLocalAdRunnable, 1000);
            }
        } else {
            UIUtils.postDelayed(showLocalAdRunnable, 1000);
        }
    }

    public Runnable showLocalAdRunnable = new Runnable() {
        @Override
        public void run() {
            showNativeAd();
        }
    };

    /**
     * The timer only serves as a one-second tick: 999999999 ms is about 11.6 days, and each tick
     * redraws the label from the same start time.
     */
    public final void startClock() {
        final long time = new SPUtils(ResultAct.this).getLong(SPUtils.SUCCESS_TIME);
        refreshTime(time);
        cdt = new CountDownTimer(999999999, 1000) {
            public void onTick(long millisUntilFinished) {
                // Guards against a tick arriving while binding is null.
                if (binding != null) {
                    refreshTime(time);
                }
            }

            public void onFinish() {
            }
        }.start();
    }


    public final void refreshTime(long time) {
        binding.tv2.setText(serializeTime(time));
    }

    /**
     * Whole seconds elapsed since starTime, split into zero-padded fields; hours do not wrap, so
     * 3725 s gives 01:02:05 and 90000 s gives 25:00:00.
     */
    public String serializeTime(long starTime) {
        int time = (int) ((System.currentTimeMillis() - starTime) / 1000);
        int hours = time / 3600;
        int minutes = (time % 3600) / 60;
        int seconds = time % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    @Override
    public void onServiceConnected(@NonNull IShadowsocksService service) {

    }

    @Override
    public void onServiceDisconnected() {

    }

    @Override
    public void onBinderDied() {
        // Unbinding before connecting again gives a fresh binding after the service process dies.
        connection.disconnect(this);
        connection.connect(this, this);
    }

    @Override
    public void stateChanged(@NonNull BaseService.State state, @Nullable String profileName, @Nullable String msg) {

    }

    @Override
    public void trafficUpdated(long profileId, @NonNull TrafficStats stats) {
        // Totals show only while the status is CONNECTED; any other status keeps these
        // placeholders. Received bytes go to the download row and sent bytes to the upload row.
        String txTotal = "00.00 /kb";
        String rxTotal = "00.00 /kb";
        if (status == VpnUIState.CONNECTED.getValue()) {
            txTotal = Formatter.formatFileSize(this, stats.getTxTotal());
            rxTotal = Formatter.formatFileSize(this, stats.getRxTotal());
        }
        binding.tvDownloadValue.setText(rxTotal);
        binding.tvUploadValue.setText(txTotal);
    }

    @Override
    public void trafficPersisted(long profileId) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // A 500 ms bandwidth timeout asks for traffic updates while the screen is visible; onStop
        // sets 0 to stop them.
        this.connection.setBandwidthTimeout(500L);
    }

    @Override
    public void onStop() {
        this.connection.setBandwidthTimeout(0L);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops each source that could still touch the views: the ad retry, the service binding,
        // the ping, the native ad and the clock.
        UIUtils.removeCallbacks(showLocalAdRunnable);
        connection.disconnect(this);
        if (pingDisposable != null) {
            pingDisposable.dispose();
        }
        binding.moneyV.destroyNativeAd();
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        super.onDestroy();
    }

    /**
     * Subscribers, or a missing ad helper, go straight to SpeedAct. Otherwise a loading state
     * covers the middle_2_speed ad request, local_3 is cached, and the ad's completion callback
     * clears the loading state and opens SpeedAct.
     */
    public final void speedClick() {
        FitAdUtils fitInstance = FitAdUtils.Companion.getINSTANCE();
        if (fitInstance == null || BillingUtil.INSTANCE.isSubscribe()) {
            SpeedAct.toSpeedAct(this);
            return;
        }
        showLoading();
        fitInstance.cacheLocalAds("local_3");
        fitInstance.getAd("middle_2_speed", this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                dismissLoading();
                SpeedAct.toSpeedAct(ResultAct.this);
                return Unit.INSTANCE;
            }
        });
    }


}
