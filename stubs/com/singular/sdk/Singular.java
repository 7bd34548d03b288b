/*
 * Stand-in for the Singular SDK (an attribution service, not served here): revenue is recorded
 * plainly in the log, tagged "Singular". The keys it is given are never logged.
 */
package com.singular.sdk;

import android.content.Context;
import android.util.Log;

public class Singular {
    private static final String TAG = "Singular";

    public static boolean init(Context context, SingularConfig config) {
        return config != null;
    }

    public static void adRevenue(SingularAdData data) {
        Log.i(TAG, "adRevenue " + data);
    }

    public static void revenue(String currency, double amount, Object purchase) {
        Log.i(TAG, "revenue " + amount + " " + currency);
    }
}
