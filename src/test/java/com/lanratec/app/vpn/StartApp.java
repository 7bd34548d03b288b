package com.lanratec.app.vpn;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.shadowsocks.utils.SPUtils;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.ui.activity.LauncherAct;
import com.lanratec.app.vpn.ui.activity.MainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AppServer;

/**
 * The start, run alone by the README's start command (not a test of the default run). Robolectric
 * is the host: it has made the process and run VpnApplication; this starts the app's stub server,
 * opens LauncherAct as the launcher would, runs the main looper until MainAct is up and prints
 * what MainAct shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        AppServer.start(app.getString(R.string.server_url));
        SPUtils spUtils = new SPUtils(app);
        // the startup fetch of the server list, begun by VpnApplication, ends with the list cached
        runMainLooperUntil(() -> !TextUtils.isEmpty(spUtils.getString(SPUtils.LOCAL_SERVER)));

        LauncherAct launcher = Robolectric.buildActivity(LauncherAct.class).setup().get();
        Intent[] next = new Intent[1];
        runMainLooperUntil(() -> (next[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        MainAct main = Robolectric.buildActivity(MainAct.class, next[0]).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("MainAct is up");
        System.out.println("  server:  " + text(main, R.id.tvName));
        System.out.println("  " + text(main, R.id.tvIp));
        System.out.println("  button:  " + text(main, R.id.connectBtn));
        AppServer.stop();
    }

    private static String text(MainAct main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static void runMainLooperUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
