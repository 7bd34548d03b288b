package com.lanratec.app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.google.admob.FitAdUtils;
import com.google.admob.model.AdsConfigBean;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.Gson;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.ad.FitConfigImpl;
import com.lanratec.app.vpn.ui.activity.LauncherAct;
import com.lanratec.app.vpn.ui.activity.MainAct;
import com.lanratec.app.vpn.ui.activity.ReLauncherAct;
import com.lanratec.app.vpn.ui.activity.ResultAct;
import com.lanratec.app.vpn.util.BillingUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import java.time.Duration;
import java.util.Map;

import stubserver.AppServer;

/**
 * Native and full-screen ads, their limits and revenue, the remote ad config, the
 * back-from-background ad, and the ad steps of the other screens.
 */
public class AdsTest extends AppTestBase {

    private static FitConfigImpl config() {
        return (FitConfigImpl) FitAdUtils.Companion.getINSTANCE().getFitConfig();
    }

    /** Waits for the server's ad config, which turns ads on whether connected or not. */
    private void adsOn() {
        waitForServerList();
        waitForRemoteConfig();
        assertTrue(config().getConfigBean().getCanLoadDisAd());
    }

    @Test
    public void connectingShowsTheSuccessInterstitialThenTheResult() {
        adsOn();
        ShadowVpnService.setPrepareResult(null);
        MainAct main = launch(MainAct.class);
        main.findViewById(R.id.connectBtn).performClick();
        // step the main looper until the ad has loaded; it is shown by the next task
        long end = System.nanoTime() + 20_000_000_000L;
        while (!logged("Analytics", "LOAD_INTE_AD_END", "AD_UNIT=middle_2_success")) {
            assertTrue("timed out", System.nanoTime() < end);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(logged("Analytics", "INTE_AD_SHOW"));
        nextStarted(main, ResultAct.class);
        assertTrue(logged("Analytics", "INTE_AD_SHOW", "AD_UNIT=middle_2_success"));
    }

    @Test
    public void aCachedNativeAdIsBoundAndWithoutPositionTheSubscribePanelShows() {
        adsOn();
        LauncherAct launcher = launch(LauncherAct.class);
        runUntil(() -> FitAdUtils.Companion.getINSTANCE().localAdHasCache());
        nextStarted(launcher, MainAct.class);
        MainAct main = launch(MainAct.class);
        assertEquals("Test ad", text(main, R.id.primary));
        assertEquals("Open", text(main, R.id.cta));
        assertEquals(View.VISIBLE, main.findViewById(R.id.native_ad_view).getVisibility());

        AdsConfigBean noPositions = config().getConfigBean().copy(30, 10, 3, 60000L, 15000L, 1.5, true, true,
                false, false, false, null, config().getConfigBean().getUnitsAd(), config().getConfigBean().getUnitsConnect());
        config().update(noPositions);
        MainAct plain = launch(MainAct.class);
        assertEquals(app.getString(R.string.sub_lines), text(plain, R.id.tv_subscribe));
        assertEquals(View.GONE, plain.findViewById(R.id.native_ad_view).getVisibility());
        assertTrue(plain.findViewById(R.id.bottom_subscribe).getLayoutParams().height > 0);
    }

    @Test
    public void dailyShowAndClickLimitsStopLoadsUntilADayHasPassed() {
        adsOn();
        FitConfigImpl config = config();
        config.getConfigBean().setLimitAdShow(2);
        config.getConfigBean().setLimitAdClick(1);
        assertTrue(config.isLoadAd(1.0));
        config.updateLocalAdShow();
        config.updateLocalAdShow();
        assertFalse(config.isLoadAd(1.0));
        FitAdUtils.Companion.getINSTANCE().cacheLocalAds("local_1");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FitAdUtils.Companion.getINSTANCE().localAdHasCache());

        SharedPreferences counters = app.getSharedPreferences("fit_admob_util", Context.MODE_PRIVATE);
        long dayAndAHalfAgo = System.currentTimeMillis() - 36 * 3600 * 1000L;
        counters.edit().putLong("last_show_time", dayAndAHalfAgo).apply();
        assertTrue(config.isLoadAd(1.0));

        config.updateLocalAdClick();
        assertFalse(config.isLoadAd(1.0));
        counters.edit().putLong("last_click_name", dayAndAHalfAgo).apply();
        assertTrue(config.isLoadAd(1.0));
    }

    @Test
    public void aCachedAdIsKeptPerCountryAndDroppedAfterTheCacheTime() throws InterruptedException {
        adsOn();
        FitAdUtils ads = FitAdUtils.Companion.getINSTANCE();
        ads.cacheLocalAds("local_1");
        runUntil(ads::localAdHasCache);
        NativeAd ad = ads.getLocalCache("local_1").getType();
        ads.getLocalAdsCaches().add("local_1", ad, "DE");
        assertEquals(ad, ads.getLocalAdsCaches().get("local_1", "DE").getType());
        ads.cacheLocalAds("local_1");
        runUntil(ads::localAdHasCache);
        config().getConfigBean().setTimeCache(1.0 / 3600_000); // one millisecond, in hours
        Thread.sleep(5);
        assertFalse(ads.localAdHasCache());
        assertNull(ads.getLocalCache("local_1"));
    }

    @Test
    public void aPaidEventReachesSingularAndTheRevenueReport() {
        adsOn();
        LauncherAct launcher = launch(LauncherAct.class);
        nextStarted(launcher, MainAct.class);
        assertTrue(logged("Analytics", "OPEN_AD_SHOW", "AD_UNIT=middle_0"));
        assertTrue(logged("Singular", "adRevenue AdMob 0.0015 USD"));
        runUntil(() -> !AppServer.revenueReports.isEmpty());
        Map<String, String> report = AppServer.revenueReports.get(0);
        assertEquals("1500", report.get("revenue"));
        assertEquals("middle_0", report.get("ad_position"));
        assertEquals(config().getAdUnit("Launcher"), report.get("adid"));
    }

    @Test
    public void theRemoteConfigIsStoredAppliedAndReadAtTheNextStart() {
        adsOn();
        String stored = sp.getString("CONFIG_AD_KEY", null);
        AdsConfigBean remote = new Gson().fromJson(stored, AdsConfigBean.class);
        assertEquals("ca-app-pub-1000000000000000/1000000001", remote.getUnitsAd().get("JumpMiddle"));
        assertEquals(remote, config().getConfigBean());

        FitAdUtils.Companion.setINSTANCE(null);
        ((VpnApplication) app).initAdmob();
        assertEquals(remote, config().getConfigBean());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheOpenAdThenMain() throws InterruptedException {
        adsOn();
        ActivityController<MainAct> screen = start(Robolectric.buildActivity(MainAct.class));
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(20);
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        ReLauncherAct back = launch(ReLauncherAct.class, nextStarted(screen.get(), ReLauncherAct.class));
        nextStarted(back, MainAct.class);
        assertTrue(logged("Analytics", "OPEN_AD_SHOW", "AD_UNIT=middle_3"));
    }

    @Test
    public void aSubscriberSeesNoAd() {
        adsOn();
        BillingUtil.INSTANCE.setSubscribe(true);
        assertFalse(config().isLoadAd(1.0));
        LauncherAct launcher = launch(LauncherAct.class);
        nextStarted(launcher, MainAct.class);
        MainAct main = launch(MainAct.class);
        assertEquals(View.GONE, main.findViewById(R.id.moneyV).getVisibility());
        assertFalse(logged("Analytics", "LOAD_OPEN_AD_START"));
    }
}
