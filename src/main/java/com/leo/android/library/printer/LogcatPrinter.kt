/*
 * Contract for emitting one log entry with its module, level, text and call site.
 */
package com.leo.android.library.printer

import com.leo.android.library.logcat.LogcatLevel

interface LogcatPrinter {
    fun print(
        moduleName: String,
        @LogcatLevel logLevel: Int,
        log: String,
        stackTraceElement: StackTraceElement
    )
}
