/*
 * Global registry that maps module names to printers, each combining a formatter, an encryption
 * and a recorder. setupModuleLogcat must run for a module before its Logcat instances print
 * anything. Defaults split messages at a colon, format headers with TAG, module and thread, and
 * disable encryption.
 */
package com.leo.android.library.logcat

import com.leo.android.library.COLON_SPLITERATOR
import com.leo.android.library.LOGCAT_ENC_SECRET
import com.leo.android.library.LOGCAT_SAVE_PATH
import com.leo.android.library.TAG
import com.leo.android.library.encryption.LogcatEncryption
import com.leo.android.library.encryption.LogcatEncryptionImpl
import com.leo.android.library.formatter.LogFormatter
import com.leo.android.library.formatter.LogFormatterImpl
import com.leo.android.library.printer.LogPrinterImpl
import com.leo.android.library.printer.LogcatPrinter
import com.leo.android.library.recorder.LogRecorderImpl
import com.leo.android.library.recorder.LogcatRecorder
import com.leo.android.library.recorder.LogcatRecorderTask
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogcatManager {
    /**
     * A later setup call with the same module name replaces the earlier printer.
     */
    private val configs = mutableMapOf<String, LogcatPrinter>()
    internal val recordLogTask = LogcatRecorderTask()

    /**
     * Default arguments are evaluated per call, so each module gets its own formatter, encryption
     * and recorder instances.
     */
    fun setupModuleLogcat(
        moduleName: String,
        formatter: LogFormatter = setupLogFormatter(),
        encryption: LogcatEncryption = setupLogEncryption(),
        recorder: LogcatRecorder = setupLogRecorder()
    ) {
        configs[moduleName] = LogPrinterImpl(formatter, encryption, recorder)
    }

    internal fun findPrinter(moduleName: String): LogcatPrinter? {
        return configs[moduleName]
    }

    /**
     * E.g. module "net", log "Http:ok" on thread main prints "Logcat-net Http [main]
     * run(App.kt:12)".
     */
    private fun setupLogFormatter(): LogFormatter = LogFormatterImpl(
        COLON_SPLITERATOR,
        { moduleName, tag, methodName, threadName, lineNumberPair ->
            "$TAG-$moduleName $tag [$threadName] $methodName($lineNumberPair)"
        },
        { recordTimeMs, logLevel, moduleName, tag, methodName, threadName, lineNumberPair ->
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date(recordTimeMs))
            "$time ${logLevel.logcatLevelString()}/$TAG-$moduleName $tag [$threadName] $methodName($lineNumberPair)"
        }
    )

    /**
     * The false flag makes the default encryption return text unchanged.
     */
    private fun setupLogEncryption(): LogcatEncryption = LogcatEncryptionImpl(false, LOGCAT_ENC_SECRET)

    private fun setupLogRecorder(): LogcatRecorder = LogRecorderImpl(false, File(LOGCAT_SAVE_PATH))
}
