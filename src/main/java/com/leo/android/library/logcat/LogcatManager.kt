package com.leo.android.library.logcat

import com.leo.android.library.encryption.LogcatEncryption
import com.leo.android.library.formatter.LogFormatter
import com.leo.android.library.printer.LogPrinterImpl
import com.leo.android.library.printer.LogcatPrinter
import com.leo.android.library.recorder.LogcatRecorder
import com.leo.android.library.recorder.LogcatRecorderTask

object LogcatManager {
    private val configs = mutableMapOf<String, LogcatPrinter>()
    internal val recordLogTask = LogcatRecorderTask()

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
}
