/*
 * Sets up the app once per process in onCreate: Core with MainAct as its activity class, the
 * Singular SDK, Firebase config, ads, billing, a global RxJava error handler and a first-launch
 * timestamp, then a server-list request. The install time lives in shared preferences and is
 * written only on the first launch. The ad setup prefers a JSON config stored in preferences over
 * a built-in default and parses it before ads start. The class also supplies WorkManager's
 * configuration and refreshes notification channels when the device configuration changes.
 */
package com.lanratec.app.vpn;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.work.Configuration;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.SPUtils;
import com.lanratec.app.vpn.ad.FitConfigImpl;
import com.lanratec.app.vpn.ad.FitFirebaseConfig;
import com.lanratec.app.vpn.ad.ReShowAdManager;
import com.lanratec.app.vpn.data.Api;
import com.lanratec.app.vpn.data.NodesCallback;
import com.lanratec.app.vpn.ui.activity.MainAct;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.CommonUtil;
import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsConfigBean;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularConfig;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import java.io.IOException;
import java.util.List;

/**
 * As an Application subclass, onCreate runs once per process before any activity, service or
 * receiver is created, and implementing Configuration.Provider lets WorkManager take its
 * configuration from here when it initialises on demand.
 */
public class VpnApplication extends Application implements Configuration.Provider {
    /**
     * Static values that start as empty strings and that nothing in this class assigns, so readers
     * see the initial value until other code sets them.
     */
    public static String appIp = "";
    public static String code_country="";

    /**
     * Starts false and is not changed in this class; being static, it returns to false only when
     * the process restarts.
     */
    public static boolean connected = false;

    /**
     * Runs the startup steps in a fixed order on the main thread, so slow work in any of these
     * calls delays app launch.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Core.INSTANCE.init(this, MainAct.class);
        // Lets AppCompat inflate vector drawables that are referenced from other resources, such
        // as selectors, on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        initSingular();
        FitFirebaseConfig.init(this);
        initAdmob();
        BillingUtil.INSTANCE.init();
        // The new instance is not kept in any field, so any lasting effect must come from what its
        // constructor sets up.
        new ReShowAdManager(this);
        setRxHandler();
        initInstallTime();
        // Requests the server node list, passing "application" as the first argument, each time
        // the process starts; both callback methods are empty, so neither the list nor the
        // recommended node is used here.
        Api.getInstance().getNetFormServers("application", new NodesCallback() {
            @Override
            public void nodes(List<NodeBean> nodeServerList) {
            }

            @Override
            public void recommendBean(NodeBean server) {
            }
        });
    }

    /**
     * Uses 0 both as the default for a missing key and as the "not yet recorded" marker, so the
     * first launch's time is kept on every later launch. For example, if the first launch writes
     * 1000, a later launch reads 1000 and skips the write.
     */
    public final void initInstallTime() {
        SPUtils spUtils = new SPUtils(this);
        long installTime = spUtils.getLong(SPUtils.INSTALL_TIME, 0);
        if (installTime == 0) {
            // This is written only once, so clearing the app's preferences makes the next launch
            // record a fresh time.
            spUtils.putLong(SPUtils.INSTALL_TIME, System.currentTimeMillis());
        }
    }

    /**
     * Called on any device configuration change, such as a locale or theme switch, and refreshes
     * the notification channels through Core each time.
     */
    @Override
    public void onConfigurationChanged(@NonNull android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Core.INSTANCE.updateNotificationChannels();
    }

    /**
     * Returns a configuration in which every WorkManager builder setting is left at its default; a
     * new object is built on each call.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }


    /**
     * Replaces RxJava's global handler for errors that could not be delivered to a subscriber.
     * Once a handler is set, RxJava stops forwarding such errors to the thread's uncaught
     * exception handler on its own, so the checks below decide which errors are still forwarded.
     */
    public final void setRxHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                // Undeliverable wrappers, I/O errors and interruptions all return early and are
                // dropped silently.
                if (e instanceof UndeliverableException) {
                    e = e.getCause();
                    return;
                }
                if (e instanceof IOException) {
                    return;
                }
                if (e instanceof InterruptedException) {
                    return;
                }
                // these are passed on to the thread's uncaught exception handler
                if ((e instanceof NullPointerException) || (e instanceof IllegalArgumentException)) {
                    // The handler is looked up on whichever thread reports the error, which may be
                    // an Rx scheduler thread rather than the main thread.
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
                // IllegalStateException is forwarded in the same way; every other throwable,
                // checked or unchecked, reaches the end of accept and is dropped.
                if (e instanceof IllegalStateException) {
                    Thread.currentThread().getUncaughtExceptionHandler()
                            .uncaughtException(Thread.currentThread(), e);
                    return;
                }
            }
        });

    }
    /**
     * Builds the Singular key and secret at run time: each stored string's bytes go through
     * CommonUtil.encrypt, and the result is turned back into text with the platform default
     * charset before the SDK is started with them.
     */
    public final void initSingular() {
        String key = "|weMsbwjsvaM& + &&$ ";
        String secret = "\"v$v%p\"t$\"'+&&&\"*%%$p %&++$p%ss#";
        String d_key = new String(CommonUtil.INSTANCE.encrypt(key.getBytes()));
        String d_secret = new String(CommonUtil.INSTANCE.encrypt(secret.getBytes()));
        SingularConfig config = new SingularConfig(d_key, d_secret);
        Singular.init(this, config);
    }
    /**
     * Chooses between a configuration stored under CONFIG_AD_KEY and the built-in JSON, parses the
     * chosen text into AdsConfigBean and hands it to FitAdUtils through FitConfigImpl, and only
     * then starts the Mobile Ads SDK. In the built-in JSON, UnitsAd and UnitsConnect list
     * identical unit ids. Its placementList holds two objects with the same keys and values, where
     * middle_1 has probability 0 and every other placement has 1.
     */
    public final void initAdmob() {
        SPUtils spUtils = new SPUtils(this);
        // Returns null when nothing has been stored yet, which selects the built-in default below.
        String config_key_str = spUtils.getString("CONFIG_AD_KEY", null);


        // default ad configuration, used when no stored configuration exists
        String config = "{\n" +
                "\t\"LimitAdShow\": 30,\n" +
                "\t\"LimitAdClick\": 10,\n" +
                "\t\"IntervalAdOpen\": 3,\n" +
                "\t\"TimeOutAdRequest\": 60000,\n" +
                "\t\"TimeoutConnect\": 15000,\n" +
                "\t\"TimeCache\": 1.5,\n" +
                "    \"canLoadConAd\":true,\n" +
                "    \"canLoadDisAd\":false,\n" +
                "\t\"exitSubscribeDialog\": false,\n" +
                "\t\"open24SubscribeDialog\": false,\n" +
                "\t\"connectSuccessSubscribeDialog\": true,\n" +
                "\t\"UnitsAd\": {\n" +
                "\t\t\"JumpMiddle\": \"ca-app-pub-0000000000000000/0000000001\",\n" +
                "\t\t\"ViewLocal\": \"ca-app-pub-0000000000000000/0000000002\",\n" +
                "\t\t\"Launcher\": \"ca-app-pub-0000000000000000/0000000003\"\n" +
                "\t},\n" +
                "\t\"UnitsConnect\": {\n" +
                "        \"JumpMiddle\": \"ca-app-pub-0000000000000000/0000000001\",\n" +
                "\t\t\"ViewLocal\": \"ca-app-pub-0000000000000000/0000000002\",\n" +
                "\t\t\"Launcher\": \"ca-app-pub-0000000000000000/0000000003\"\n" +
                "\t},\n" +
                "\t\"placementList\": [{\n" +
                "\t\t\t\"middle_0\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"Launcher\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"middle_1\": {\n" +
                "\t\t\t\t\"probability\": 0,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"middle_2_success\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_reconnect\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_fail\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_broken\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_speed\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_3\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"Launcher\"\n" +
                "\t\t\t},\n" +
                "            \"local_0\": {\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t},\n" +
                "            \"local_1\": {\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t},\n" +
                "            \"local_2\":{\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t},\n" +
                "            \"local_3\":{\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t}\n" +
                "\t\t},\n" +
                "\t\t{\n" +
                "\t\t\t\"middle_0\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"Launcher\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"middle_1\": {\n" +
                "\t\t\t\t\"probability\": 0,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"middle_2_success\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_reconnect\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_fail\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_broken\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_2_speed\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"JumpMiddle\"\n" +
                "\t\t\t},\n" +
                "            \"middle_3\": {\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"Launcher\"\n" +
                "\t\t\t},\n" +
                "            \"local_0\": {\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t},\n" +
                "            \"local_1\": {\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t},\n" +
                "             \"local_2\":{\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t},\n" +
                "            \"local_3\":{\n" +
                "\t\t\t\t\"enabledNativeClick\": 1,\n" +
                "\t\t\t\t\"connectNativeClick\": 1,\n" +
                "\t\t\t\t\"probability\": 1,\n" +
                "\t\t\t\t\"isCache\": true,\n" +
                "\t\t\t\t\"adsType\": \"ViewLocal\"\n" +
                "\t\t\t}\n" +
                "\t\t}\n" +
                "\t]\n" +
                "}";
        // A stored value replaces the default only when it is non-null, non-empty and not the
        // literal "{}", so an empty stored object cannot leave every field unset. Any other stored
        // text is used exactly as stored.
        if (config_key_str !=null && !config_key_str.equals("") && !config_key_str.equals("{}")) {
            config = config_key_str;
        }
        // Gson fills AdsConfigBean from the JSON and skips keys that have no matching field.
        // Malformed stored text makes fromJson throw JsonSyntaxException, which nothing here
        // catches, so onCreate fails.
        AdsConfigBean adsConfigBean = new Gson().fromJson(config, AdsConfigBean.class);

        FitConfigImpl fitConfig = new FitConfigImpl(adsConfigBean);
        // FitAdUtils receives the parsed configuration before MobileAds.initialize is called, so
        // its settings are in place before the SDK begins initialising.
        FitAdUtils.Companion.init(this,fitConfig);

        // Starts the Mobile Ads SDK asynchronously. The listener ignores the adapter status, so
        // nothing here waits for or reacts to completion.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
            }
        });
    }

}
