/*
 * Walks the app's other screens: launcher, settings with its rating and share rows, about,
 * subscription details, the subscribe offer dialog, the speed test and the daily update check.
 * Dialogs are looked up by fragment tag after the main looper is idled, so a missing dialog shows
 * up as null. Time-gated behaviour is driven by writing stored timestamps in SPUtils before a
 * screen is launched or a result is delivered. The speed test runs against a local HTTP page and a
 * refused port, so its grades come from real elapsed time.
 */
package com.lanratec.app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.github.shadowsocks.utils.SPUtils;
import com.google.admob.FitAdUtils;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.ui.activity.AboutAct;
import com.lanratec.app.vpn.ui.activity.LauncherAct;
import com.lanratec.app.vpn.ui.activity.MainAct;
import com.lanratec.app.vpn.ui.activity.ResultAct;
import com.lanratec.app.vpn.ui.activity.SettingAct;
import com.lanratec.app.vpn.ui.activity.SpeedAct;
import com.lanratec.app.vpn.ui.activity.SubscribeDetailAct;
import com.lanratec.app.vpn.ui.activity.UrlAct;
import com.lanratec.app.vpn.ui.dialog.SubscribeDialogFragment;
import com.lanratec.app.vpn.util.VpnUIState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVpnService;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

/** Start, speed test, settings, rating, about, subscription, update check. */
public class ScreensTest extends AppTestBase {
    /**
     * One day in milliseconds: 24 × 3600 × 1000 = 86,400,000.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Idles first so pending fragment transactions commit; returns null when no fragment has the
     * tag, which the tests use to see that a dialog has closed.
     */
    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Taps a view inside the dialog's own view tree, which the activity's findViewById would not
     * search.
     */
    private static void tap(DialogFragment dialog, int id) {
        dialog.requireView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A DOWN then UP at point (1, 1) of the star, both at the same time, stands for a short touch;
     * index counts from 0, so index 2 is the third star.
     */
    private static void touchStar(DialogFragment dialog, int index) {
        View star = ((ViewGroup) dialog.requireView().findViewById(R.id.ratingBar)).getChildAt(index);
        long now = SystemClock.uptimeMillis();
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        star.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void theLauncherOpensMain() {
        LauncherAct launcher = launch(LauncherAct.class);
        nextStarted(launcher, MainAct.class);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void settingsRowsOpenSubscribeAboutRatingAndShare() {
        SettingAct settings = launch(SettingAct.class);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.llSubscribe).getVisibility());
        tap(settings, R.id.llSubscribe);
        nextStarted(settings, SubscribeDetailAct.class);
        tap(settings, R.id.llAboutVpn);
        nextStarted(settings, AboutAct.class);
        tap(settings, R.id.llScore);
        assertNotNull(dialog(settings, "ScoreDialogFragment"));
        tap(settings, R.id.llShare);
        Intent share = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.guangping.vpn.fit"));
    }

    @Test
    public void fourStarsOrMoreOpenTheStorePageFewerOnlyClose() {
        SettingAct settings = launch(SettingAct.class);
        tap(settings, R.id.llScore);
        DialogFragment rating = dialog(settings, "ScoreDialogFragment");
        // Touching the third star fills stars up to it and leaves the fourth empty; confirming
        // three stars starts nothing and closes the dialog.
        touchStar(rating, 2);
        ImageView third = (ImageView) ((ViewGroup) rating.requireView().findViewById(R.id.ratingBar)).getChildAt(2);
        ImageView fourth = (ImageView) ((ViewGroup) rating.requireView().findViewById(R.id.ratingBar)).getChildAt(3);
        assertEquals(R.drawable.star_fill, shadowOf(third.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.star_empty, shadowOf(fourth.getDrawable()).getCreatedFromResId());
        tap(rating, R.id.tvSure);
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertNull(dialog(settings, "ScoreDialogFragment"));

        tap(settings, R.id.llScore);
        rating = dialog(settings, "ScoreDialogFragment");
        // Index 3 gives four stars, which opens the app's store page restricted to the store
        // package.
        touchStar(rating, 3);
        tap(rating, R.id.tvSure);
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=com.guangping.vpn.fit", store.getDataString());
        assertNull(dialog(settings, "ScoreDialogFragment"));

        tap(settings, R.id.llScore);
        // Cancel closes the dialog without any rating.
        tap(dialog(settings, "ScoreDialogFragment"), R.id.tvCancel);
        assertNull(dialog(settings, "ScoreDialogFragment"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensPrivacyAndTermsPages() {
        AboutAct about = launch(AboutAct.class);
        assertEquals("V1.0", text(about, R.id.tv2));
        // tv3 opens the privacy page and tv4 the terms page, each in UrlAct with its own title.
        tap(about, R.id.tv3);
        UrlAct privacy = launch(UrlAct.class, nextStarted(about, UrlAct.class));
        assertEquals("Privacy Policy", text(privacy, R.id.nameTv));
        assertEquals("https://shieldapp.example/privacy", shadowOf((WebView) privacy.findViewById(R.id.urlView)).getLastLoadedUrl());
        tap(about, R.id.tv4);
        UrlAct terms = launch(UrlAct.class, nextStarted(about, UrlAct.class));
        assertEquals("Terms of Service", text(terms, R.id.nameTv));
    }

    @Test
    public void subscribeDetailOpensItsLinksAndCloses() {
        SubscribeDetailAct detail = launch(SubscribeDetailAct.class);
        // The test expects the placeholder price on this screen.
        assertEquals("--", text(detail, R.id.currentPriceTv));
        tap(detail, R.id.pcTv);
        assertEquals("Privacy Policy", nextStarted(detail, UrlAct.class).getStringExtra("title"));
        tap(detail, R.id.stTv);
        assertEquals("https://vpn-provider.example/legal", nextStarted(detail, UrlAct.class).getStringExtra("url"));
        tap(detail, R.id.finishIv);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void theSubscribeDialogShowsAfterAConnectOnceADayAndItsButtonsAct() {
        ShadowVpnService.setPrepareResult(null);
        waitForServerList();
        MainAct main = launch(MainAct.class);
        tap(main, R.id.connectBtn);
        Intent result = nextStarted(main, ResultAct.class);
        // A return from the result screen after a connect is what shows the offer dialog.
        shadowOf(main).receiveResult(result, Activity.RESULT_CANCELED, null);
        SubscribeDialogFragment offer = (SubscribeDialogFragment) dialog(main, "SubscribeDialogFragment");
        tap(offer, R.id.nextTv);
        nextStarted(main, SubscribeDetailAct.class);
        assertNull(dialog(main, "SubscribeDialogFragment"));

        // A second return on the same day shows nothing, since the last-shown time is under a day
        // old.
        shadowOf(main).receiveResult(result, Activity.RESULT_CANCELED, null);
        assertNull(dialog(main, "SubscribeDialogFragment"));
        // Backdating the shown time by a day plus 1000 ms puts it past the one-day gate, so the
        // next return shows the dialog again.
        sp.putLong(SPUtils.SHOW_SUBSCRIBE_DIALOG_TIME, System.currentTimeMillis() - DAY - 1000);
        shadowOf(main).receiveResult(result, Activity.RESULT_CANCELED, null);
        offer = (SubscribeDialogFragment) dialog(main, "SubscribeDialogFragment");
        boolean[] cancelled = new boolean[1];
        // Replaces the dialog's callback so the test can see that cancel runs it.
        offer.callback = () -> cancelled[0] = true;
        tap(offer, R.id.cancenTv);
        assertTrue(cancelled[0]);
        assertNull(dialog(main, "SubscribeDialogFragment"));
    }

    @Test
    public void theSubscribeDialogShowsADayAfterInstallAndOnBack() {
        // An install time two days back plus the open-24 flag makes MainAct show the offer on
        // launch.
        sp.putLong(SPUtils.INSTALL_TIME, System.currentTimeMillis() - 2 * DAY);
        FitAdUtils.Companion.getINSTANCE().getFitConfig().getConfigBean().setOpen24SubscribeDialog(true);
        MainAct main = launch(MainAct.class);
        assertNotNull(dialog(main, "SubscribeDialogFragment"));

        FitAdUtils.Companion.getINSTANCE().getFitConfig().getConfigBean().setExitSubscribeDialog(true);
        // A shown time of 0 clears the daily gate, so the exit offer can appear on back press.
        sp.putLong(SPUtils.SHOW_SUBSCRIBE_DIALOG_TIME, 0L);
        MainAct other = launch(MainAct.class);
        other.onBackPressed();
        SubscribeDialogFragment exit = (SubscribeDialogFragment) dialog(other, "SubscribeDialogFragment");
        assertNotNull(exit.callback);
        // With the exit offer shown, back press keeps MainAct open and gives the dialog a
        // callback.
        assertFalse(other.isFinishing());
    }

    @Test
    public void theSpeedTestGradesTheMeasuredLatency() throws Exception {
        // Port 0 picks a free loopback port; the server is stopped in finally even if an assertion
        // fails.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            try {
                // A delay of 1100 ms makes the measured latency land in the POOR grade.
                Thread.sleep(1100); // a slow page, whatever the machine
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        page.start();
        try {
            Intent connected = new Intent(app, ResultAct.class).putExtra("vpnStatus", VpnUIState.CONNECTED.getValue());
            ResultAct result = launch(ResultAct.class, connected);
            tap(result, R.id.tvSpeed);
            ActivityController<SpeedAct> screen = Robolectric.buildActivity(SpeedAct.class, nextStarted(result, SpeedAct.class));
            // The URL is set on the built but not yet created activity, so its test uses the local
            // page once it starts.
            screen.get().mURL = "http://127.0.0.1:" + page.getAddress().getPort() + "/";
            SpeedAct speed = start(screen).get();
            runUntil(() -> !"Testing...".equals(text(speed, R.id.tvState)));
            assertEquals("POOR", text(speed, R.id.tvState));

            // 499 grades GOOD and 999 grades MODERATE, with the measured 1100 above giving POOR.
            speed.setState(499L);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("GOOD", text(speed, R.id.tvState));
            speed.setState(999L);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("MODERATE", text(speed, R.id.tvState));
        } finally {
            page.stop(0);
        }

        ActivityController<SpeedAct> screen = Robolectric.buildActivity(SpeedAct.class);
        // Closing the socket leaves the port refusing connections, so every attempt fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            screen.get().mURL = "http://127.0.0.1:" + closed.getLocalPort() + "/";
        }
        SpeedAct failing = start(screen).get();
        runUntil(() -> !"Testing...".equals(text(failing, R.id.tvState)));
        assertEquals("UNKNOWN", text(failing, R.id.tvState));
        // The failing test ends with five tries before reporting UNKNOWN.
        assertEquals(5, failing.mTries);
    }

    @Test
    public void theUpdateCheckRunsOnceADayAndMainGoesOn() {
        MainAct first = launch(MainAct.class);
        // The first launch stores a check time but starts no screen.
        long stored = sp.getLong(SPUtils.SHOW_UPDATE_APP_TIME, 0L);
        assertTrue(stored > 0);
        assertNull(shadowOf(first).getNextStartedActivity());

        long twoDaysAgo = System.currentTimeMillis() - 2 * DAY;
        // With the stored time two days old, the next launch runs the check again and writes a
        // newer time, and MainAct still shows its connect button.
        sp.putLong(SPUtils.SHOW_UPDATE_APP_TIME, twoDaysAgo);
        MainAct later = launch(MainAct.class);
        assertTrue(sp.getLong(SPUtils.SHOW_UPDATE_APP_TIME, 0L) > twoDaysAgo);
        assertNull(shadowOf(later).getNextStartedActivity());
        assertEquals("Connect", text(later, R.id.connectBtn));
    }
}
