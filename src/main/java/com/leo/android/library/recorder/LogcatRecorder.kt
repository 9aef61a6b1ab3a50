/*
 * Receives one finished log line per call for storage.
 */
package com.leo.android.library.recorder

interface LogcatRecorder {
    fun record(log: String)
}
