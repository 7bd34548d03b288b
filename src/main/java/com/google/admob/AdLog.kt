package com.google.admob

import android.util.Log

fun String.s() {
    Log.d("FitAdUtils", this)
}
