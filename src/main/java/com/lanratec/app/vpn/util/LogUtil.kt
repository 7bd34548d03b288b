package com.lanratec.app.vpn.util

import android.util.Log

fun String.logd() {
    Log.d("vpn", this)
}
