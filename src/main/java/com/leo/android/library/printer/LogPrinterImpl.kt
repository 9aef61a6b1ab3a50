/*
 * Formats a log entry's tag and message, encrypts both, and prints them to logcat at the given
 * level through Android's LogPrinter. It then builds a separate timestamped record tag and passes
 * it, with the encrypted message, to the recorder.
 */
package com.leo.android.library.printer

import android.util.LogPrinter
import com.leo.android.library.encryption.LogcatEncryption
import com.leo.android.library.formatter.LogFormatter
import com.leo.android.library.logcat.LogcatLevel
import com.leo.android.library.recorder.LogcatRecorder

class LogPrinterImpl(
    private val formatter: LogFormatter,
    private val encryption: LogcatEncryption,
    private val recorder: LogcatRecorder
) : LogcatPrinter {

    override fun print(
        moduleName: String,
        @LogcatLevel logLevel: Int,
        log: String,
        stackTraceElement: StackTraceElement
    ) {
        val printLogTag = formatter.formatPrintTag(moduleName, log, stackTraceElement)
        val encryptPrintLogTag = encryption.encrypt(printLogTag)
        val logMessage = formatter.splitLogMessage(log)
        val encryptLogMessage = encryption.encrypt(logMessage)
        LogPrinter(logLevel, encryptPrintLogTag).println(encryptLogMessage)
        val recordTag = formatter.formatRecordTag(
            moduleName,
            logLevel,
            log,
            System.currentTimeMillis(),
            stackTraceElement
        )
        // The record tag is not encrypted. The message part is the same encrypted text printed to
        // logcat above.
        recorder.record("$recordTag: $encryptLogMessage")
    }
}
