/*
 * Keeps daily ad click and show counters in the private fit_admob_util SharedPreferences file. The
 * update methods add one to a counter, and the limit checks compare it with a maximum supplied by
 * the caller. Once more than 24 hours have passed since the stored time, a check sets the counter
 * back to zero first. Only the checks write that time, so a new day starts at the first check
 * after the old one runs out.
 */
package com.google.admob.util

import android.content.Context
import android.content.SharedPreferences

class FitSpUtil(val context: Context) {

    val SP_NAME = "fit_admob_util"

    val CLICK_COUNT = "count_click"
    val LAST_CLICK_TIME = "last_click_name"

    val SHOW_COUNT = "count_show"
    val LAST_SHOW_TIME = "last_show_time"

    fun getSharedPreferences() : SharedPreferences {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    fun updateLocalAdClick() {
        var c : Int = getSharedPreferences()
            .getInt(CLICK_COUNT,0);

        getSharedPreferences().edit().putInt(CLICK_COUNT,++c).apply();
    }

    fun updateLocalAdShow() {
        var c : Int = getSharedPreferences()
            .getInt(SHOW_COUNT,0);

        getSharedPreferences().edit().putInt(SHOW_COUNT,++c).apply();
    }

    fun isClickLimit(maxAdClick : Int) : Boolean {
        // A zero or negative maximum means no limit, so stored values stay untouched.
        if (maxAdClick <= 0) {
            return false;
        }

        val sp = getSharedPreferences();

        // With no stored time the default 0 makes the first check reset and start the window.
        val lastTime = sp.getLong(LAST_CLICK_TIME,0)
        var count = sp.getInt(CLICK_COUNT,0);

        val now = System.currentTimeMillis();
        // The counter starts over once more than a day has passed since the last reset
        if (now - lastTime > (3600000*24)) {
            sp.edit().putLong(LAST_CLICK_TIME,now).apply()
            sp.edit().putInt(CLICK_COUNT,0).apply()
            count = 0
        }

        // With a maximum of 3, counts 0 to 2 return false and 3 or more return true until the
        // window expires.
        return count >= maxAdClick;
    }

    fun isShowLimit(maxAdShow : Int) : Boolean {
        if (maxAdShow <= 0) {
            return false;
        }

        val sp = getSharedPreferences();

        val lastTime = sp.getLong(LAST_SHOW_TIME,0)
        var count = sp.getInt(SHOW_COUNT,0);

        val now = System.currentTimeMillis();
        // The counter starts over once more than a day has passed since the last reset
        if (now - lastTime > (3600000*24)) {
            sp.edit().putLong(LAST_SHOW_TIME,now).apply()
            sp.edit().putInt(SHOW_COUNT,0).apply()
            count = 0
        }

        return count >= maxAdShow;
    }
}
