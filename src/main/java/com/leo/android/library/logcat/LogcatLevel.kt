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
