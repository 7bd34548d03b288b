package com.lanratec.app.vpn.util;

import android.util.Pair;

import com.github.shadowsocks.database.NodeBean;

import io.reactivex.rxjava3.core.Observable;

import java.net.InetSocketAddress;
import java.net.Socket;

public class NetworkUtils {
    public static final int TIMEOUT_MS = 3000;

    /**
     * The round trip to the node in ms: the time a TCP connection to its ip and port takes. An
     * unreachable node ends the stream with an error.
     */
    public Observable<Pair<Integer, NodeBean>> getTTL(NodeBean nodeBean) {
        return Observable.fromCallable(() -> {
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(nodeBean.ip, nodeBean.port), TIMEOUT_MS);
            }
            return new Pair<>((int) (System.currentTimeMillis() - start), nodeBean);
        });
    }
}
