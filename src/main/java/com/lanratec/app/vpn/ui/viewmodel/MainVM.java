package com.lanratec.app.vpn.ui.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.github.shadowsocks.Core;
import com.github.shadowsocks.database.NodeBean;
import com.github.shadowsocks.utils.SPUtils;
import com.google.admob.FitAdUtils;
import com.lanratec.app.vpn.data.Api;
import com.lanratec.app.vpn.data.NodesCallback;
import com.lanratec.app.vpn.util.HttpPost;
import com.lanratec.app.vpn.util.UIUtils;
import com.lanratec.app.vpn.util.VpnUIState;
import com.lanratec.app.vpn.util.password.AesUtilKt;

import io.reactivex.rxjava3.core.ObservableTransformer;

import java.util.List;

public class MainVM extends ViewModel {

    public interface SmartSwitchCallback {
        void result(NodeBean nodeBean);

        void error(String msg);
    }

    public MutableLiveData<VpnUIState> status = new MutableLiveData<>();

    /**
     * Hands on the node given, else the recommended node of the cached server list, fetching the
     * list when none is cached. With no node at all, or none within the ad config's
     * TimeoutConnect while fetching, error is called; a node that comes later is dropped.
     */
    public void smartSwitch(boolean reconnect, NodeBean nodeBean, SmartSwitchCallback callback) {
        if (nodeBean != null) {
            callback.result(nodeBean);
            return;
        }
        boolean[] answered = {false};
        Runnable noNode = () -> {
            if (!answered[0]) {
                answered[0] = true;
                callback.error("no server available");
            }
        };
        NodesCallback recommended = new NodesCallback() {
            @Override
            public void nodes(List<NodeBean> nodes) {
            }

            @Override
            public void recommendBean(NodeBean recommendBean) {
                UIUtils.removeCallbacks(noNode);
                if (recommendBean == null || answered[0]) {
                    noNode.run();
                    return;
                }
                answered[0] = true;
                callback.result(recommendBean);
            }
        };
        String local = cachedServers();
        if (TextUtils.isEmpty(local)) {
            FitAdUtils ads = FitAdUtils.Companion.getINSTANCE();
            // without an ad helper, as long as the list request itself may take
            UIUtils.postDelayed(noNode, ads != null ? ads.getFitConfig().getConfigBean().getTimeoutConnect() : HttpPost.TIMEOUT_MS);
            Api.getInstance().getNetFormServers("connect", recommended);
        } else {
            getNodesFromLocal(local, recommended);
            noNode.run();
        }
    }

    /**
     * decryptedJson is the server list as aesDecrypt gives it.
     */
    public void getNodesFromLocal(String decryptedJson, NodesCallback callback) {
        Api.getInstance().dealWithData(decryptedJson, callback);
    }

    /**
     * The cached list first, at once, then the list from the network when it arrives.
     */
    public void getNodesFromLocalAndNet(NodesCallback callback) {
        String local = cachedServers();
        if (!TextUtils.isEmpty(local)) {
            getNodesFromLocal(local, callback);
        }
        Api.getInstance().getNetFormServers("select_server", callback);
    }

    private String cachedServers() {
        return AesUtilKt.aesDecrypt(new SPUtils(Core.app).getString(SPUtils.LOCAL_SERVER));
    }

    public static <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return Api.getInstance().getSchedulerTransformer();
    }
}
