package com.lanratec.app.vpn.util;

/**
 * What the main screen shows of the VPN. getValue() is the int the screens hand each other in the
 * "vpnStatus" extra.
 */
public enum VpnUIState {
    IDLE(0),
    CONNECTING(1),
    CONNECTED(2),
    STOPPING(3),
    STOPPED(4),
    ERROR(5);

    private final int value;

    VpnUIState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
