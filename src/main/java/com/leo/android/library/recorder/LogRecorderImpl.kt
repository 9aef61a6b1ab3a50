/*
 * Appends each log line, plus a newline, to a file, doing nothing when recording is disabled. The
 * file work runs inside LogcatManager.recordLogTask's run, not directly in the caller.
 */
package com.leo.android.library.recorder

import com.leo.android.library.logcat.LogcatManager
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter

class LogRecorderImpl(private val enableRecord: Boolean, private val logFile: File) :
    LogcatRecorder {

    override fun record(log: String) {
        if (!enableRecord) return
        LogcatManager.recordLogTask.run {
            // The first write creates missing parent directories and the file. Append mode then
            // keeps the earlier lines.
            if (!logFile.exists()) {
                logFile.parentFile?.mkdirs()
                logFile.createNewFile()
            }
            OutputStreamWriter(FileOutputStream(logFile, true))
                .use {
                    it.write("$log\n")
                }
        }
    }
}
