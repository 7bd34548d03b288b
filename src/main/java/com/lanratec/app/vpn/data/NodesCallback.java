/*
 * Receives the server list and the recommended node from Api.dealWithData.
 */
package com.lanratec.app.vpn.data;

import com.github.shadowsocks.database.NodeBean;

import java.util.List;

public interface NodesCallback {
    void nodes(List<NodeBean> nodes);
    void recommendBean(NodeBean recommendBean);
}
