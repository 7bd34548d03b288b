package com.lanratec.app.vpn.model;

/**
 * The decrypted server list: {"data": {"fastest_server": ..., "country_servers": ...}}.
 */
public class ServerResultBean {
    public DataBean data;

    public DataBean getData() {
        return data;
    }
}
