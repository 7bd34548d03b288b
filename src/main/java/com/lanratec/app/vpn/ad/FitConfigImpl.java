/*
 * Implements the ad library's AdsConfig on top of a replaceable AdsConfigBean. It picks placements
 * and unit ids, decides whether an ad may load, builds AdMob requests and forwards analytics and
 * revenue. isLoadAd gates each load in a fixed order: subscription, connection-state flags, local
 * show and click limits, then a random draw from getProbability. updateLocalAdShow and
 * updateLocalAdClick advance the counters those limits read. Revenue goes through admobRevenue to
 * both Singular and reportMoney, which posts a report whose token comes from getXClientToken,
 * itself waiting on getFirebaseId. update swaps the bean, so every getter reads the latest config.
 */
package com.lanratec.app.vpn.ad;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.utils.SPUtils;
import com.lanratec.app.vpn.VpnApplication;
import com.lanratec.app.vpn.ui.viewmodel.MainVM;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;
import com.lanratec.app.vpn.util.HttpPost;
import com.lanratec.app.vpn.util.password.AesUtilKt;
import com.google.admob.AdsConfig;
import com.google.admob.model.AdsConfigBean;
import com.google.admob.model.AdsPositionModel;
import com.google.admob.util.FitSpUtil;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 投放配置实现类
 */
public class FitConfigImpl implements AdsConfig {
    /**
     * Current configuration. Every decision below reads it at call time, and update replaces it
     * wholesale.
     */
    public AdsConfigBean configBean;
    /**
     * Local store of ad show and click counts, checked against the bean's limits in isLoadAd and
     * advanced by the two updateLocal methods.
     */
    public FitSpUtil spUtil = new FitSpUtil(Core.INSTANCE.getApp());

    /**
     * Created lazily on the first revenue report, inside reportMoney's observable, and reused
     * afterwards.
     */
    public SPUtils spUtils;

    public FitConfigImpl(AdsConfigBean configBean) {
        this.configBean = configBean;
    }

    @NonNull
    @Override
    public String getCountryKey() {
        return VpnApplication.code_country;
    }

    /**
     * 获取广告位信息，更新时间超过一天使用第二套配置
     *
     * @param key 广告位key
     */
    @Nullable
    @Override
    public AdsPositionModel getAdPositionBean(@NonNull String key) {
        // Index 1 of placementList is used once the stored update time is more than 86,400,000 ms
        // (24 hours) old, otherwise index 0. For example, an update 25 hours ago gives 90,000,000
        // ms and the second set. Any exception, such as a missing list or one with fewer than two
        // entries, yields null, which ReShowAdManager checks for before using the placement.
        try {
            long cacheTime = CommonUtil.INSTANCE.getUpdateTime(Core.INSTANCE.getApp());
            //是否大于1天
            if (System.currentTimeMillis() - cacheTime > 24 * 60 * 60 * 1000) {
                return configBean.getPlacementList().get(1).get(key);
            } else {
                return configBean.getPlacementList().get(0).get(key);
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 获取广告位置
     */
    @Nullable
    @Override
    public String getAdUnit(@NonNull String adsType) {
        //广告且当前连接成功、断开连接读取断开连接时的广告位配置
        if (VpnApplication.connected) {
            return configBean.getUnitsConnect().get(adsType);
        } else {
            return configBean.getUnitsAd().get(adsType);
        }
    }

    /**
     * 是否满足广告加载条件
     * 1.限制广告展示次数
     * 2.广告概率展示
     * 3.是否断开网络时不加载广告
     */
    @Override
    public boolean isLoadAd(double probability) {
        // The checks run in this order, so the showLimit and clickLimit events are logged only for
        // users who passed the earlier checks, and the random draw happens only after every rule
        // passes.
        if (BillingUtil.INSTANCE.isSubscribe()) {
            return false;
        }

        // Connection state picks which flag applies: canLoadConAd while connected, canLoadDisAd
        // while disconnected. With the default config, where canLoadDisAd is false, nothing loads
        // while disconnected.
        if (VpnApplication.connected && !configBean.getCanLoadConAd()) {
            return false;
        }
        if (!VpnApplication.connected && !configBean.getCanLoadDisAd()) {
            return false;
        }
        if (spUtil.isShowLimit(configBean.getLimitAdShow())) {
            FirebaseAnalytics.getInstance(Core.INSTANCE.getApp()).logEvent("showLimit", null);
            return false;
        }
        if (spUtil.isClickLimit(configBean.getLimitAdClick())) {
            FirebaseAnalytics.getInstance(Core.INSTANCE.getApp()).logEvent("clickLimit", null);
            return false;
        }
        return getProbability(probability);
    }

    @Override
    public void updateLocalAdShow() {
        spUtil.updateLocalAdShow();
    }

    @Override
    public void updateLocalAdClick() {
        spUtil.updateLocalAdClick();
    }

    @NonNull
    @Override
    public AdRequest getAdRequest() {
        // The long timeout from the bean is narrowed to int; the default of 60000 ms fits easily.
        return new AdRequest.Builder().setHttpTimeoutMillis((int) configBean.getTimeOutAdRequest()).build();
    }

    /**
     * 记录 Firebase Analytics 事件
     *
     * @param keyValue // ex : logEvent("name", "key1", "value1", "key2", "value2")
     */
    @Override
    public void logEvent(@NonNull String event, @NonNull String... keyValue) {
        // Keys and values alternate, so logEvent("e", "a", "1", "b", "2") sends a bundle of a=1
        // and b=2. An odd count throws before anything is logged, and a repeated key keeps its
        // last value.
        if (keyValue == null || keyValue.length == 0) {
            FirebaseAnalytics.getInstance(Core.INSTANCE.getApp()).logEvent(event, null);
        } else {
            if (keyValue.length % 2 != 0)
                throw new IllegalArgumentException("key Value 必须成对出现");

            Bundle bundle = new Bundle();
            for (int i = 0; i < keyValue.length; i += 2) {
                bundle.putString(keyValue[i], keyValue[i + 1]);
            }
            FirebaseAnalytics.getInstance(Core.INSTANCE.getApp()).logEvent(event, bundle);
        }
    }

    @Override
    public double getCacheTime() {
        return configBean.getTimeCache();
    }

    /**
     * 概率值 0-1
     */
    @Override
    public boolean getProbability(double probability) {
        //参数判断
        if ((probability == 0d) || (probability > 1)) {
            return false;
        }
        return Math.random() <= probability;
    }

    @Override
    public long getAdRequestTimeout() {
        return configBean.getTimeOutAdRequest();
    }

    @Override
    public int getOpenAdIntervalTime() {
        // Read by ReShowAdManager.timeIsUp as the background-time threshold in place of its own
        // fallback.
        return configBean.getIntervalAdOpen();
    }

    @Override
    public void admobRevenue(long valueMicros, @NonNull String currencyCode, int precisionType,
                             @NonNull String adUnitId, @NonNull String adSourceName,
                             @NonNull String adFormat, @NonNull String adPosName,
                             @NonNull String cacheAdPosName, @NonNull String adCacheKey) {

        // Singular is told first, then the server report is queued; both receive the raw micro
        // amount.
        singularAdmob(valueMicros, currencyCode, adUnitId, adSourceName, adFormat);
        reportMoney(valueMicros, currencyCode, adUnitId, adSourceName, adFormat, adPosName, cacheAdPosName, adCacheKey);
    }

    //广告上报
    public final void reportMoney(long valueMicros, String currencyCode, String adUnitId,
                                  String adSourceName, String adFormat, @NonNull String adPosName,
                                  @NonNull String cacheAdPosName, @NonNull String adCacheKey) {
        // The report is built and sent inside the observable, so the Firebase id lookup and the
        // HTTP call happen only on subscription, on the schedulers that
        // MainVM.getSchedulerTransformer() applies.
        Observable.create((ObservableEmitter<Pair<String, String>> emitter) -> {
            if (spUtils == null) {
                spUtils = new SPUtils(Core.INSTANCE.getApp());
            }
            long installTime = spUtils.getLong(SPUtils.INSTALL_TIME, 0);
            // When no id is stored, a random UUID is created once and saved, so later reports
            // reuse the same value.
            String uuid = spUtils.getString(SPUtils.UUID, null);
            //设备id
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                spUtils.putString(SPUtils.UUID, uuid);
            }
            //是否新用户 是否大于24小时
            String isNewUse = (System.currentTimeMillis() - installTime) >= 1000 * 60 * 60 * 24 ? "0" : "1";
            //安装天数,新用户为1
            String installDays = (System.currentTimeMillis() - installTime) / (1000 * 60 * 60 * 24) + 1 + "";
            // The values above use integer division plus one. For example, 30 hours since install
            // gives 108,000,000 / 86,400,000 = 1, so install_days is 2 and is_new_use is 0. With
            // no stored install time the default 0 is used, so the whole epoch counts as elapsed.
            Map<String, String> map = new HashMap<>();

            map.put("product", "fit-vpn-android");
            map.put("ip", VpnApplication.appIp);

            // Revenue is sent as the raw micro amount, unlike the Singular call, which divides by
            // 1,000,000.
            map.put("revenue", String.valueOf(valueMicros));
            map.put("currency", currencyCode);
            map.put("ad_unit_id", adUnitId);

            //按广告类型取当前广告位id
            map.put("adid", getAdUnit(adCacheKey));
            map.put("uuid", uuid);
            map.put("is_new_use", isNewUse);
            map.put("app_version", CommonUtil.INSTANCE.getAppVersionName(Core.INSTANCE.getApp()) + "");
            map.put("install_days", installDays);
            map.put("ad_position", adPosName);
            map.put("ad_loading_position", cacheAdPosName);

            // getXClientToken blocks here until the Firebase id is known, and the reply string is
            // emitted tagged with the endpoint name.
            String result = HttpPost.request("admobRevenue", getXClientToken(), map);
            emitter.onNext(new Pair<>("admobRevenue", result));
            emitter.onComplete();
        }).compose(MainVM.getSchedulerTransformer()).subscribe(new Observer<Pair<String, String>>() {
            // Every callback is empty, so the response and any error raised while building or
            // sending the report go nowhere.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Pair<String, String> stringStringPair) {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Process-wide cache of the Firebase installation id; it stays empty until a lookup succeeds.
     */
    public static String fireBaseId = "";

    public Observable<String> getFirebaseId() {
        // A cached id is emitted at once. Otherwise the Firebase task is awaited and its result
        // emitted; on failure the empty cache is emitted, so the next call tries again.
        return Observable.create(emitter -> {
            if (TextUtils.isEmpty(fireBaseId)) {
                FirebaseInstallations installations = FirebaseInstallations.getInstance();
                installations.getId().addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        fireBaseId = task.getResult();
                    }
                    emitter.onNext(fireBaseId);
                    emitter.onComplete();
                });
            } else {
                emitter.onNext(fireBaseId);
                emitter.onComplete();
            }
        });
    }

    // 加密的请求令牌：firebase id、微秒时间戳及 nonce
    public final String getXClientToken() {
        String token = "";

        // Blocks the calling thread until getFirebaseId emits.
        String firebaseId = getFirebaseId().blockingFirst();

        try {
            // timestamp is in microseconds, and the nonce adds the sub-millisecond part of
            // nanoTime. With currentTimeMillis 5,000 and nanoTime 42,345,678, timestamp is
            // 5,000,000, subNanos is 345,678 and nonceTime is 5,000,345, so the hashed plaintext
            // is "5000345-" followed by the id.
            long timestamp = System.currentTimeMillis() * 1000;
            long timestampNanos = System.nanoTime();
            long subNanos = timestampNanos - (timestampNanos / 1000000) * 1000000;
            long nonceTime = timestamp + subNanos / 1000;
            String noncePlaintext = nonceTime + "-" + firebaseId;
            String md5 = CommonUtil.INSTANCE.md5(noncePlaintext);
            // The JSON carries the plain id and timestamp with the hashed nonce, then the whole
            // string goes through aesEncrypt. Any exception leaves the empty token.
            String tokenPlaintext = "{\"id\":\"" + firebaseId + "\",\"timestamp\":" + timestamp + ",\"nonce\":\"" + md5 + "\"}";
            token = AesUtilKt.aesEncrypt(tokenPlaintext);
        } catch (Exception e) {

        }
        return token;
    }

    public final void singularAdmob(long valueMicros, String currencyCode, String adUnitId,
                                    String adSourceName, String adFormat) {

        // AdMob reports micros, so 1,500,000 becomes 1.5 in the given currency.
        SingularAdData customAdData = new SingularAdData("AdMob", currencyCode, (double) valueMicros / 1000000);
        customAdData
                .withAdUnitId(adUnitId)
                .withNetworkName(adSourceName)
                .withAdType(adFormat);
        Singular.adRevenue(customAdData);
    }

    @NonNull
    @Override
    public AdsConfigBean getConfigBean() {
        return configBean;
    }

    @Override
    public void update(@NonNull AdsConfigBean configBean) {
        // Takes effect for every later call, since all members read the field on use rather than
        // copying it.
        this.configBean = configBean;
    }
}
