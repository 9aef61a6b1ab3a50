/*
 * Contract for building the printed and recorded log headers from a module, message and caller
 * frame, and for separating the message body.
 */
package com.leo.android.library.formatter

interface LogFormatter {
    fun formatPrintTag(moduleName: String, log: String, stack: StackTraceElement): String
    fun formatRecordTag(moduleName: String, level: Int, log: String, recordTimeMs: Long, stack: StackTraceElement): String
    fun splitLogMessage(log: String): String
}
