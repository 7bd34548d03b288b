package com.github.shadowsocks.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value settings, kept in one SharedPreferences file.
 */
public class SPUtils {
    /** The chosen node as JSON; also the extra that carries a picked node back to MainAct. */
    public static final String SELECT_SERVER = "select_server";
    /** The server list as the server sent it, still encrypted. */
    public static final String LOCAL_SERVER = "local_server";
    public static final String INSTALL_TIME = "install_time";
    public static final String UUID = "uuid";
    /** When the running connection came up, in ms. */
    public static final String SUCCESS_TIME = "success_time";
    public static final String SHOW_UPDATE_APP_TIME = "show_update_app_time";
    public static final String SHOW_SUBSCRIBE_DIALOG_TIME = "show_subscribe_dialog_time";

    private final SharedPreferences preferences;

    public SPUtils(Context context) {
        preferences = context.getSharedPreferences("vpn_settings", Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
