/*
 * Shows the failed-connection screen and reports the user's choice to the caller through the
 * activity result code. Non-subscribers get a promotional view that can open the subscribe screen.
 * That view's callbacks store the ad position and start showNativeAd, which shows a cached native
 * ad for slot local_2 or retries every second through showLocalAdRunnable. isShowAd, set by the
 * view's third callback, switches showNativeAd to retrying only, and onDestroy tears down the ad
 * and any pending retry.
 */
package com.lanratec.app.vpn.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lanratec.app.vpn.base.BaseAct;
import com.lanratec.app.vpn.databinding.ActResultFailBinding;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;
import com.lanratec.app.vpn.util.UIUtils;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsPositionModel;
import com.google.admob.model.CacheAdsModel;
import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;

public class FailResultAct extends BaseAct<ActResultFailBinding> {
    /**
     * Result codes read by whichever screen started this one for a result: 55 for the reconnect
     * choice and 66 for the replace-link choice.
     */
    static public int RECONNECT = 55;
    static public int REPLACE_LINK = 66;
    public FitAdUtils fitInstance;
    public AdsPositionModel positionModel;
    public boolean isShowAd = false;

    @Override
    public ActResultFailBinding provideBinding() {
        return ActResultFailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        fitInstance = FitAdUtils.Companion.getINSTANCE();
        if (BillingUtil.INSTANCE.isSubscribe()) {
            binding.moneyV.setVisibility(View.GONE);
        } else {
            binding.moneyV.setVisibility(View.VISIBLE);
            // The first callback, from the view's click, opens the subscribe screen and closes
            // this one; the second gets the ad position, which is ignored when null or when the ad
            // helper is missing.
            binding.moneyV.beforeShow("local_2", v -> {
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
                CommonUtil.INSTANCE.googlePlayShare(FailResultAct.this);
            }
        });

        binding.reconnectTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the result before finish lets the caller read it when this screen
                // closes.
                FailResultAct.this.setResult(RECONNECT);
                finish();
            }
        });
        binding.replaceLinkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FailResultAct.this.setResult(REPLACE_LINK);
                finish();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        binding.moneyV.destroyNativeAd();
        // Removing the pending retry stops showNativeAd from running after the screen is gone.
        UIUtils.removeCallbacks(showLocalAdRunnable);
    }

    /**
     * With no cache yet it tries again in 1000 ms; once isShowAd is true it only keeps
     * rescheduling itself each second without showing. When the cache check passes but the slot
     * returns null, no retry is scheduled.
     */
    public final void showNativeAd() {
        if (!isShowAd) {
            if (fitInstance.localAdHasCache()) {
                CacheAdsModel<NativeAd> adsModel = fitInstance.getLocalCache("local_2");
                if (adsModel != null) {
                    binding.moneyV.setNativeAd(adsModel.getType(),
                            "local_2", positionModel, adsModel.getLoadAps());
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
}
