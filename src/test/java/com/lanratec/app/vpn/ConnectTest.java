/*
 * Drives MainAct's connect button under Robolectric and checks which screen the app asks to start
 * next and what extras it carries. Each test starts from a MainAct launched once the node list is
 * cached. Results from the follow-up screens are fed back with receiveResult, which runs MainAct's
 * return paths (reconnect, replace link, cancel) without a real back stack. Core's state is a
 * process-wide singleton, so tests check it alongside the button text and clock.
 */
package com.lanratec.app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.aidl.IShadowsocksService;
import com.github.shadowsocks.aidl.ShadowsocksConnection;
import com.github.shadowsocks.aidl.TrafficStats;
import com.github.shadowsocks.bg.BaseService;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.GsonUtil;
import com.github.shadowsocks.utils.SPUtils;
import com.google.admob.FitAdUtils;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.ui.activity.FailResultAct;
import com.lanratec.app.vpn.ui.activity.MainAct;
import com.lanratec.app.vpn.ui.activity.ResultAct;
import com.lanratec.app.vpn.ui.activity.SelectServerAct;
import com.lanratec.app.vpn.util.VpnUIState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowVpnService;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;

/** Connect, disconnect, connect failure and switching server, from MainAct. */
public class ConnectTest extends AppTestBase {
    /**
     * The MainAct each test drives, launched fresh in openMain.
     */
    private MainAct main;

    /**
     * A null prepare result makes VpnService.prepare report that no consent screen is needed, so a
     * tap goes straight to connecting; waiting for the cached list first gives MainAct a node to
     * use.
     */
    @Before
    public void openMain() {
        ShadowVpnService.setPrepareResult(null);
        waitForServerList();
        main = launch(MainAct.class);
    }

    /**
     * The -1 default makes a missing vpnStatus extra fail the comparison rather than pass by
     * accident.
     */
    private Intent connect() {
        tap(main, R.id.connectBtn);
        Intent result = nextStarted(main, ResultAct.class);
        assertEquals(VpnUIState.CONNECTED.getValue(), result.getIntExtra("vpnStatus", -1));
        return result;
    }

    /** The clocks read the wall clock: let it pass, then the ticks run. */
    private static void waitSeconds(int seconds) throws InterruptedException {
        // The extra 100 ms makes sure a full second of wall time has passed, so a clock computed
        // from the wall clock shows a new value when the posted tick runs.
        Thread.sleep(seconds * 1000L + 100);
        // Advances the looper's own clock by the same amount so tick runnables posted with delays
        // actually fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void connectOpensConnectedResultWithRunningClocks() throws InterruptedException {
        Intent result = connect();
        assertEquals(BaseService.State.Connected, Core.INSTANCE.getState());
        assertEquals("Disconnect", text(main, R.id.connectBtn));
        waitSeconds(1);
        assertNotEquals("00 : 00 : 00", text(main, R.id.tTime));

        ResultAct shown = launch(ResultAct.class, result);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ivSuccessTips).getVisibility());
        ImageView signal = shown.findViewById(R.id.ivWifi);
        // The icon is set asynchronously after launch, so the test waits for it instead of reading
        // it at once.
        runUntil(() -> signal.getDrawable() != null);
        // Compares the resource the drawable was created from, since two drawables cannot be
        // compared directly.
        assertEquals(R.drawable.ic_signal_4, shadowOf(signal.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv2).getVisibility());
        String before = text(shown, R.id.tv2);
        waitSeconds(1);
        assertNotEquals(before, text(shown, R.id.tv2));
    }

    /**
     * A second tap while connected disconnects and opens the result screen in its stopped form.
     */
    @Test
    public void connectAgainShowsBrokenLinkAndStopsCore() {
        connect();
        tap(main, R.id.connectBtn);
        Intent broken = nextStarted(main, ResultAct.class);
        assertEquals(VpnUIState.STOPPED.getValue(), broken.getIntExtra("vpnStatus", -1));
        ResultAct shown = launch(ResultAct.class, broken);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ivBroken).getVisibility());
        assertEquals(app.getString(R.string.link_broken), text(shown, R.id.tvResultTips));
        // Core stops asynchronously, so the UI checks below only run once Core reports Stopped.
        runUntil(() -> Core.INSTANCE.getState() == BaseService.State.Stopped);
        assertEquals("Connect", text(main, R.id.connectBtn));
        assertEquals("00 : 00 : 00", text(main, R.id.tTime));

        // back to main while no ad helper exists
        FitAdUtils.Companion.setINSTANCE(null);
        // Returning with RESULT_CANCELED while FitAdUtils has no instance must still leave moneyV
        // visible.
        shadowOf(main).receiveResult(broken, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.moneyV).getVisibility());
    }

    @Test
    public void unreachableNodeOpensFailScreenWhoseButtonsActInMain() throws Exception {
        NodeBean dead = GsonUtil.fromJson(sp.getString(SPUtils.SELECT_SERVER), NodeBean.class);
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so a connect to the saved node is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            dead.port = free.getLocalPort();
        }
        sp.putString(SPUtils.SELECT_SERVER, GsonUtil.toJson(dead));
        tap(main, R.id.connectBtn);
        Intent fail = nextStarted(main, FailResultAct.class);
        assertEquals(BaseService.State.Stopped, Core.INSTANCE.getState());

        FailResultAct failScreen = launch(FailResultAct.class, fail);
        tap(failScreen, R.id.reconnectTv);
        // The reconnect button only finishes the fail screen with RECONNECT; MainAct does the
        // retry once it receives that result.
        assertTrue(failScreen.isFinishing());
        assertEquals(FailResultAct.RECONNECT, shadowOf(failScreen).getResultCode());
        shadowOf(main).receiveResult(fail, FailResultAct.RECONNECT, null);
        Intent again = nextStarted(main, FailResultAct.class);
        // The retry keeps the same dead node; the port is unchanged.
        assertEquals(dead.port, GsonUtil.fromJson(sp.getString(SPUtils.SELECT_SERVER), NodeBean.class).port);

        // REPLACE_LINK sends the user to pick another node instead of retrying.
        shadowOf(main).receiveResult(again, FailResultAct.REPLACE_LINK, null);
        nextStarted(main, SelectServerAct.class);
    }

    @Test
    public void withNoListAndNoServerConnectFailsInTimeAndReconnectWorksOnceItIsBack() throws Exception {
        // With AppServer stopped and both the selection and the cached list cleared, the app has
        // no node to connect to.
        AppServer.stop();
        FitAdUtils.Companion.setINSTANCE(null);
        sp.putString(SPUtils.SELECT_SERVER, "");
        sp.putString(SPUtils.LOCAL_SERVER, "");
        tap(main, R.id.connectBtn);
        assertEquals(VpnUIState.CONNECTING, main.mViewModel.status.getValue());
        // Moves the looper clock 15 s ahead so the connect attempt gives up and the fail screen is
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(15000));
        Intent fail = nextStarted(main, FailResultAct.class);
        assertEquals(VpnUIState.ERROR, main.mViewModel.status.getValue());

        AppServer.start(app.getString(R.string.server_url));
        // After AppServer is back, RECONNECT fetches a list and connects; no second screen follows
        // the result screen.
        shadowOf(main).receiveResult(fail, FailResultAct.RECONNECT, null);
        Intent result = nextStarted(main, ResultAct.class);
        assertEquals(VpnUIState.CONNECTED.getValue(), result.getIntExtra("vpnStatus", -1));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pickingAnotherNodeWhileConnectedReloadsCoreOnIt() {
        connect();
        List<String> connectedTo = new ArrayList<>();
        // Registered after the first connect, so only a Connected state reached from here on is
        // recorded.
        new ShadowsocksConnection(true).connect(app, new RecordingCallback() {
            @Override
            public void stateChanged(BaseService.State state, String profileName, String msg) {
                if (state == BaseService.State.Connected) connectedTo.add(profileName);
            }
        });
        tap(main, R.id.iSelectServer);
        Intent pick = nextStarted(main, SelectServerAct.class);
        SelectServerAct select = launch(SelectServerAct.class, pick);
        RecyclerView servers = select.findViewById(R.id.rvServer);
        // Measuring and laying out makes the RecyclerView bind its rows; without it
        // findViewHolderForAdapterPosition returns null.
        servers.measure(0, 0);
        servers.layout(0, 0, 1000, 2000);
        // Position 1 is the Dallas row, so the profile name recorded below must be Dallas and
        // nothing else.
        servers.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());

        Intent result = nextStarted(main, ResultAct.class);
        assertEquals(VpnUIState.CONNECTED.getValue(), result.getIntExtra("vpnStatus", -1));
        assertEquals(List.of("Dallas"), connectedTo);
        assertEquals("Dallas", text(main, R.id.tvName));
    }

    @Test
    public void tapsWaitWhileConnectingAndARefusedPermissionFails() {
        // While the status is CONNECTING a tap starts no screen and leaves Core idle.
        main.mViewModel.status.setValue(VpnUIState.CONNECTING);
        tap(main, R.id.connectBtn);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(BaseService.State.Idle, Core.INSTANCE.getState());

        main.mViewModel.status.setValue(VpnUIState.IDLE);
        // A non-null prepare intent stands for the system asking the user for consent; refusing it
        // leads to the fail screen with Core still idle.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        tap(main, R.id.connectBtn);
        Intent permission = shadowOf(main).getNextStartedActivity();
        assertEquals("android.net.vpn.PREPARE", permission.getAction());
        shadowOf(main).receiveResult(permission, Activity.RESULT_CANCELED, null);
        nextStarted(main, FailResultAct.class);
        assertEquals(BaseService.State.Idle, Core.INSTANCE.getState());
    }

    @Test
    public void aNewMainScreenShowsARunningConnectionWithoutResultScreen() {
        connect();
        // A second MainAct reads the state of the running connection and shows Disconnect without
        // opening a result screen.
        MainAct second = launch(MainAct.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Disconnect", text(second, R.id.connectBtn));
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** Records nothing but what a test overrides. */
    private abstract static class RecordingCallback implements ShadowsocksConnection.Callback {
        /**
         * Empty bodies let each test's anonymous subclass override only stateChanged.
         */
        @Override
        public void trafficUpdated(long profileId, TrafficStats stats) {
        }

        @Override
        public void trafficPersisted(long profileId) {
        }

        @Override
        public void onServiceConnected(IShadowsocksService service) {
        }

        @Override
        public void onServiceDisconnected() {
        }

        @Override
        public void onBinderDied() {
        }
    }
}
