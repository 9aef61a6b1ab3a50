package com.leo.android.library.logcat

import android.util.Log

fun @receiver:LogcatLevel Int.logcatLevelString(): String {
    return when(this) {
        Log.VERBOSE -> "V"
        Log.DEBUG -> "D"
        Log.INFO -> "I"
        Log.WARN -> "W"
        Log.ERROR -> "E"
        Log.ASSERT -> "A"
        else -> "The logcat level $this is not definition."
    }
}
