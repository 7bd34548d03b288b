package com.lanratec.app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.github.shadowsocks.utils.SPUtils;
import com.google.admob.FitAdUtils;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.data.Api;
import com.lanratec.app.vpn.util.BillingUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

/**
 * Each test is a fresh install: Robolectric has made the process and run VpnApplication. The
 * app's stub server runs for the whole run; the app's process-wide singletons outlive
 * Robolectric's application, so each test points them at its own.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    protected Application app;
    protected SPUtils sp;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppServer.start(app.getString(R.string.server_url));
        AppServer.emptyAnswers.clear();
        AppServer.droppedRequests.clear();
        AppServer.revenueReports.clear();
        Api.getInstance().application = app;
        BillingUtil.INSTANCE.setSubscribe(false);
        sp = new SPUtils(app);
        // the user has answered the notification prompt before
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // the system's part at a start: the manifest's providers (Robolectric installs none)
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.guangping.vpn.fit.lifecycle-process");
    }

    /** Closes the screens a test opened, as the system would end the process, and lets the next start make its own ad helper. */
    @After
    public void endApp() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).close();
        }
        screens.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        FitAdUtils.Companion.setINSTANCE(null);
    }

    /** Runs the main looper, as the app's own threads work, until the condition holds. */
    protected static void runUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 20_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void waitForServerList() {
        runUntil(() -> !TextUtils.isEmpty(sp.getString(SPUtils.LOCAL_SERVER)));
    }

    /** The remote ad config (ads on, connected or not) has come from the server and is applied. */
    protected void waitForRemoteConfig() {
        runUntil(() -> !TextUtils.isEmpty(sp.getString("CONFIG_AD_KEY", null)));
    }

    /** Whether a line of the tag holds every part (a Bundle's keys come in any order). */
    protected static boolean logged(String tag, String... parts) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> java.util.Arrays.stream(parts).allMatch(l.msg::contains));
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return start(Robolectric.buildActivity(type)).get();
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return start(Robolectric.buildActivity(type, intent)).get();
    }

    protected static <T extends Activity> ActivityController<T> start(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup();
    }

    /** The activity that from started next, checked to be of the given class. */
    protected static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
