/*
 * Restricts Int parameters to Android's log levels and maps each level to its one-letter code.
 */
package com.leo.android.library.logcat

import android.util.Log
import androidx.annotation.IntDef

@Target(
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
@Retention(
    AnnotationRetention.RUNTIME
)
@IntDef(
    Log.VERBOSE,
    Log.DEBUG,
    Log.INFO,
    Log.WARN,
    Log.ERROR,
    Log.ASSERT
)
annotation class LogcatLevel

/**
 * Values outside the six levels yield a descriptive message instead of a single letter.
 */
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
