package com.lanratec.app.vpn.util;

import android.os.Bundle;

import com.github.shadowsocks.Core;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Sends the app's function events to analytics.
 */
public class FunctionEventUtil {
    private static final FunctionEventUtil INSTANCE = new FunctionEventUtil();

    public static FunctionEventUtil getInstance() {
        return INSTANCE;
    }

    public void report(String event, Bundle bundle) {
        FirebaseAnalytics.getInstance(Core.app).logEvent(event, bundle);
    }

    /**
     * One event per call of a server function: its name, whether it answered, and the failure.
     */
    public void functionReport(String function, boolean success, String message) {
        Bundle bundle = new Bundle();
        bundle.putString("function", function);
        bundle.putBoolean("success", success);
        if (message != null) {
            bundle.putString("message", message);
        }
        report("function_report", bundle);
    }
}
