/*
 * Follows the node list from AppServer into the app: fetched on start, stored encrypted in
 * SPUtils, decrypted and filtered by Api, shown in MainAct and SelectServerAct and picked back
 * into MainAct. AppServer's emptyAnswers and droppedRequests make chosen endpoints return nothing
 * or fail, so tests can check which source Api falls back to, and log lines read through ShadowLog
 * confirm which path ran. Subscription state in BillingUtil changes how many nodes Api passes on.
 */
package com.lanratec.app.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.GsonUtil;
import com.github.shadowsocks.utils.SPUtils;
import com.guangping.vpn.fit.R;
import com.lanratec.app.vpn.data.Api;
import com.lanratec.app.vpn.data.NodesCallback;
import com.lanratec.app.vpn.ui.activity.MainAct;
import com.lanratec.app.vpn.ui.activity.SelectServerAct;
import com.lanratec.app.vpn.util.BillingUtil;
import com.lanratec.app.vpn.util.password.AesUtilKt;
import com.lanratec.app.vpn.util.password.FmtFactory;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stubserver.AppServer;

/** The server list is fetched, decrypted, cached, listed and picked. */
public class ServerListTest extends AppTestBase {

    /**
     * Lays the list out 3000 px tall so every row is bound; a row outside the laid-out area would
     * have no view holder and fail with a null.
     */
    private static List<String> cities(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> cities = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            cities.add(((android.widget.TextView) row.findViewById(R.id.tvName)).getText().toString());
        }
        return cities;
    }

    @Test
    public void freshStartCachesTheListAndMainShowsTheRecommendedNode() {
        waitForServerList();
        // The cache holds the encrypted payload; decrypting it gives back exactly AppServer's
        // list.
        assertEquals(AppServer.serverList(), AesUtilKt.aesDecrypt(sp.getString(SPUtils.LOCAL_SERVER)));
        MainAct main = launch(MainAct.class);
        assertEquals("New York", text(main, R.id.tvName));
        assertEquals("IP:127.0.0.1", text(main, R.id.tvIp));
    }

    @Test
    public void selectServerListsFreeNodesMarksTheSavedOneAndReturnsAPick() {
        waitForServerList();
        MainAct main = launch(MainAct.class);
        // Rewrites the saved selection as the Dallas node so the list marks that row as current.
        NodeBean dallas = GsonUtil.fromJson(sp.getString(SPUtils.SELECT_SERVER), NodeBean.class);
        dallas.ip = "127.0.0.2";
        dallas.port = 18092;
        dallas.city = "Dallas";
        sp.putString(SPUtils.SELECT_SERVER, GsonUtil.toJson(dallas));

        tap(main, R.id.iSelectServer);
        Intent pick = nextStarted(main, SelectServerAct.class);
        SelectServerAct select = launch(SelectServerAct.class, pick);
        RecyclerView servers = select.findViewById(R.id.rvServer);
        assertEquals(List.of("New York"), cities(select.findViewById(R.id.rvRecommend)));
        // a free user gets the first half of the US nodes
        assertEquals(List.of("New York", "Dallas", "Frankfurt", "London", "Toronto"), cities(servers));
        // Only the saved node's row shows the check icon; the New York row at position 0 hides it.
        View dallasRow = servers.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, dallasRow.findViewById(R.id.ivIcon).getVisibility());
        assertEquals(View.GONE, servers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivIcon).getVisibility());

        // Position 3 is London; picking a row finishes the screen with the pick as its result.
        servers.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(select.isFinishing());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("London", text(main, R.id.tvName));
    }

    @Test
    public void withTheServerDownTheCachedListIsUsed() throws Exception {
        // Encrypted before stopping AppServer so the cache can be filled while no server answers.
        String cached = AppServer.encrypt(AppServer.serverList());
        AppServer.stop();
        try {
            sp.putString(SPUtils.LOCAL_SERVER, cached);
            MainAct main = launch(MainAct.class);
            assertEquals("New York", text(main, R.id.tvName));
            SelectServerAct select = launch(SelectServerAct.class);
            // Waits until the failed fetch is logged, then checks that the cached list still fills
            // the screen and the cache is unchanged.
            runUntil(() -> logged("Crashlytics", "getNetFormServers"));
            assertEquals(5, ((RecyclerView) select.findViewById(R.id.rvServer)).getAdapter().getItemCount());
            assertEquals(AppServer.serverList(), AesUtilKt.aesDecrypt(sp.getString(SPUtils.LOCAL_SERVER)));
        } finally {
            AppServer.start(app.getString(R.string.server_url));
        }
    }

    /**
     * Collects only the recommended node, which is how the fallback tests tell whether any source
     * answered.
     */
    private static NodesCallback recommendedInto(List<NodeBean> recommended) {
        return new NodesCallback() {
            @Override
            public void nodes(List<NodeBean> nodes) {
            }

            @Override
            public void recommendBean(NodeBean recommendBean) {
                recommended.add(recommendBean);
            }
        };
    }

    @Test
    public void aSubscriberGetsEveryUsNode() {
        List<NodeBean> nodes = new ArrayList<>();
        NodesCallback callback = new NodesCallback() {
            @Override
            public void nodes(List<NodeBean> list) {
                nodes.addAll(list);
            }

            @Override
            public void recommendBean(NodeBean recommendBean) {
            }
        };
        BillingUtil.INSTANCE.setSubscribe(true);
        // Passes the plain list straight to Api, skipping the network, so only the subscriber
        // filtering is tested: all 7 nodes, 4 of them US.
        Api.getInstance().dealWithData(AppServer.serverList(), callback);
        assertEquals(7, nodes.size());
        assertEquals(4, nodes.stream().filter(n -> "US".equals(n.country_code)).count());
    }

    @Test
    public void theFirstNonEmptySourceWins() {
        waitForServerList();
        // With the best-servers endpoint answering empty, the next source still supplies a
        // recommended node.
        AppServer.emptyAnswers.add("getBestServers");
        Api.initSuccess = false;
        List<NodeBean> recommended = new ArrayList<>();
        Api.getInstance().getNetFormServers("test", recommendedInto(recommended));
        runUntil(() -> !recommended.isEmpty());
        assertTrue(logged("Analytics", "init_node_success"));
        assertTrue(!logged("Analytics", "form_function=Cloudflare, position=test"));

        // With every endpoint empty the fetch logs a failure and calls the callback with nothing,
        // so the count stays 1.
        AppServer.emptyAnswers.add("servers");
        AppServer.emptyAnswers.add("serversIndia");
        Api.getInstance().getNetFormServers("test", recommendedInto(recommended));
        runUntil(() -> logged("Crashlytics", "getNetFormServers"));
        // nothing reaches the callback (a request left over from an earlier test may still cache)
        assertEquals(1, recommended.size());

        // a failed HTTP request leaves the callables to answer
        AppServer.emptyAnswers.clear();
        // A dropped request fails at the HTTP level, and the remaining callables answer, giving a
        // second recommended node.
        AppServer.droppedRequests.add("getBestServers");
        Api.getInstance().getNetFormServers("test", recommendedInto(recommended));
        runUntil(() -> recommended.size() == 2);
    }

    @Test
    public void theServersPayloadAndAStreamCipherMessageDecrypt() throws Exception {
        // The first check is a round trip through AppServer's encryption; the second decrypts a
        // fixed message whose first 16 bytes are the IV, per the comment above.
        assertEquals(AppServer.serverList(), AesUtilKt.aesDecrypt(AppServer.encrypt(AppServer.serverList())));
        // made by: openssl enc -aes-256-cfb -k test-password -md md5 -nosalt, IV 000102..0f in front
        byte[] message = Base64.decode("AAECAwQFBgcICQoLDA0OD6xuC0SHKPwDFwIr", Base64.DEFAULT);
        byte[] plain = FmtFactory.INSTANCE.get("aes-256-cfb", "test-password").decryptOnce(message);
        assertEquals("{\"data\":{}}", new String(plain, StandardCharsets.UTF_8));
    }
}
