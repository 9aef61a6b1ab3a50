/*
 * Per-module logger that filters calls below a minimum level and forwards the rest to the printer
 * registered for its module in LogcatManager. It also passes the caller's stack frame so headers
 * can show the call site.
 */
package com.leo.android.library.logcat

import android.util.Log
import com.leo.android.library.printer.LogcatPrinter

class Logcat (
    private val moduleName: String,
    private val minimumPrintLogLevel: Int
) {

    fun v(log: String) = print(Log.VERBOSE, log)

    fun d(log: String) = print(Log.DEBUG, log)

    fun i(log: String) = print(Log.INFO, log)

    fun w(log: String) = print(Log.WARN, log)

    fun e(log: String) = print(Log.ERROR, log)

    fun assert(log: String) = print(Log.ASSERT, log)

    private fun print(@LogcatLevel logLevel: Int, log: String) {
        // Levels compare numerically, e.g. a minimum of Log.INFO (4) drops d() at Log.DEBUG (3).
        if (minimumPrintLogLevel > logLevel) return
        // Messages are silently dropped until setupModuleLogcat has registered this module name.
        val printer = LogcatManager.findPrinter(moduleName)
        printer?.let {
            // Frame of the code that called one of the public log methods
            val element = Thread.currentThread().stackTrace
                .dropWhile { it.className != Logcat::class.java.name }
                .first { it.className != Logcat::class.java.name }
            printer.print(moduleName, logLevel, log, element)
        }
    }
}
