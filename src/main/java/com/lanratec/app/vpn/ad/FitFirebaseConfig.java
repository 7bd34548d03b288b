/*
 * Sets up Firebase Remote Config for the ad configuration and pushes each delivered value into the
 * ad library. init registers built-in defaults under AD_CONFIG, starts one fetch-and-activate, and
 * subscribes to real-time updates. Both paths store the JSON string in SPUtils under CONFIG_AD_KEY
 * and then hand it to update. update parses the string into an AdsConfigBean with Gson and
 * replaces the config held by FitAdUtils. It ignores blank, empty-object or unparsable input, so
 * the previous bean stays in force.
 */
package com.lanratec.app.vpn.ad;

import android.content.Context;

import androidx.annotation.NonNull;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.utils.SPUtils;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsConfigBean;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.ConfigUpdate;
import com.google.firebase.remoteconfig.ConfigUpdateListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class FitFirebaseConfig {
    /**
     * Remote Config key whose value is the whole ad configuration as one JSON string.
     */
    public static String AD_CONFIG = "fitConfig";

    public static void init(Context context) {
        // Captured by both listeners below to persist each received config.
        SPUtils spUtils = new SPUtils(context);

        //创建配置对象
        FirebaseApp.initializeApp(Core.INSTANCE.getApp());
        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        //设置最小间隔时间
        FirebaseRemoteConfigSettings remoteConfigSettings =
                new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(1200)
                        .build();
        // Fetches within 1200 seconds (20 minutes) of the last one return cached values instead of
        // contacting the server. This is requested before fetchAndActivate is called below.
        firebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        //设置默认参数
        Map<String, Object> configuration = new HashMap<>();
        // The defaults mirror what FitConfigImpl reads. placementList holds two sets with the same
        // keys: index 0 is used while the stored update time is under a day old, index 1 after
        // that. middle_1 has probability 0, which getProbability always rejects. canLoadDisAd
        // false makes isLoadAd refuse every load while disconnected. TimeOutAdRequest 60000
        // becomes the AdRequest timeout.
        configuration.put(AD_CONFIG, "{\n\t\"LimitAdShow\": 30,\n\t\"LimitAdClick\": 10,\n\t\"IntervalAdOpen\": 3,\n\t\"TimeOutAdRequest\": 60000,\n\t\"TimeoutConnect\": 15000,\n\t\"TimeCache\": 1.5,\n    \"canLoadConAd\":true,\n    \"canLoadDisAd\":false,\n\t\"exitSubscribeDialog\": false,\n\t\"open24SubscribeDialog\": false,\n\t\"connectSuccessSubscribeDialog\": true,\n\t\"UnitsAd\": {\n\t\t\"JumpMiddle\": \"YOUR_JUMP_MIDDLE_AD_UNIT_ID\",\n\t\t\"ViewLocal\": \"YOUR_VIEW_LOCAL_AD_UNIT_ID\",\n\t\t\"Launcher\": \"YOUR_LAUNCHER_AD_UNIT_ID\"\n\t},\n\t\"UnitsConnect\": {\n        \"JumpMiddle\": \"YOUR_JUMP_MIDDLE_AD_UNIT_ID\",\n\t\t\"ViewLocal\": \"YOUR_VIEW_LOCAL_AD_UNIT_ID\",\n\t\t\"Launcher\": \"YOUR_LAUNCHER_AD_UNIT_ID\"\n\t},\n\t\"placementList\": [{\n\t\t\t\"middle_0\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"Launcher\"\n\t\t\t},\n\t\t\t\"middle_1\": {\n\t\t\t\t\"probability\": 0,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n\t\t\t\"middle_2_success\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_reconnect\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_fail\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_broken\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_speed\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_3\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"Launcher\"\n\t\t\t},\n            \"local_0\": {\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t},\n            \"local_1\": {\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t},\n            \"local_2\":{\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t},\n            \"local_3\":{\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t}\n\t\t},\n\t\t{\n\t\t\t\"middle_0\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"Launcher\"\n\t\t\t},\n\t\t\t\"middle_1\": {\n\t\t\t\t\"probability\": 0,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n\t\t\t\"middle_2_success\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_reconnect\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_fail\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_broken\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_2_speed\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"JumpMiddle\"\n\t\t\t},\n            \"middle_3\": {\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"Launcher\"\n\t\t\t},\n            \"local_0\": {\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t},\n            \"local_1\": {\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t},\n             \"local_2\":{\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t},\n            \"local_3\":{\n\t\t\t\t\"enabledNativeClick\": 1,\n\t\t\t\t\"connectNativeClick\": 1,\n\t\t\t\t\"probability\": 1,\n\t\t\t\t\"isCache\": true,\n\t\t\t\t\"adsType\": \"ViewLocal\"\n\t\t\t}\n\t\t}\n\t]\n}");
        // Defaults answer getString whenever no fetched value exists for the key. A successful
        // fetch without a remote fitConfig therefore still stores and applies this JSON.
        firebaseRemoteConfig.setDefaultsAsync(configuration);

        // A successful fetch is activated, then the string is persisted under CONFIG_AD_KEY and
        // applied. A failed fetch leaves the current bean as it is.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                if (task.isSuccessful()) {
                    String adConfig = firebaseRemoteConfig.getString(AD_CONFIG);
                    spUtils.putString("CONFIG_AD_KEY", adConfig);
                    update(adConfig);
                }
            }
        });

        // The real-time listener reacts only when fitConfig is among the changed keys. Unlike the
        // fetch path, it reads the value after activate completes without checking whether
        // activation succeeded.
        firebaseRemoteConfig.addOnConfigUpdateListener(new ConfigUpdateListener() {
            @Override
            public void onUpdate(@NonNull ConfigUpdate configUpdate) {
                if (configUpdate.getUpdatedKeys().contains(AD_CONFIG)) {
                    firebaseRemoteConfig.activate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                        @Override
                        public void onComplete(@NonNull Task<Boolean> task) {
                            String adConfig = firebaseRemoteConfig.getString(AD_CONFIG);
                            spUtils.putString("CONFIG_AD_KEY", adConfig);
                            update(adConfig);
                        }
                    });
                }
            }

            // Listener errors are not acted on, and the last applied bean remains.
            @Override
            public void onError(FirebaseRemoteConfigException error) {
            }
        });
    }

    /**
     * 更新广告配置
     */
    public static void update(String value) {
        // Null, empty and "{}" are skipped, so a blank remote value cannot replace the working
        // bean.
        if (value == null || value.equals("") || value.equals("{}")) {

        } else {
            try {
                // A Gson parse error is caught below, and the current bean stays.
                AdsConfigBean bean = new Gson().fromJson(value, AdsConfigBean.class);
                FitAdUtils adUtils = FitAdUtils.Companion.getINSTANCE();
                // FitAdUtils may not exist yet. In that case the parsed bean is dropped, although
                // the caller has already written the string to CONFIG_AD_KEY.
                if (adUtils != null) {
                    adUtils.getFitConfig().update(bean);
                }
            } catch (Exception e) {
            }

        }

    }
}
