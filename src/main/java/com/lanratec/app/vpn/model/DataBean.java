/*
 * Plain data holder pairing one fastest node with lists of nodes grouped under string keys.
 */
package com.lanratec.app.vpn.model;

import com.github.shadowsocks.database.NodeBean;

import java.util.List;
import java.util.Map;

public class DataBean {
    public NodeBean fastest_server;
    public Map<String, List<NodeBean>> country_servers;
}
