/*
 * Shared string constants for the logcat library's tag, splitter and defaults.
 */
package com.leo.android.library

const val TAG: String = "Logcat"

const val EMPTY = ""

const val COLON_SPLITERATOR = ":"

internal const val LOGCAT_ENC_SECRET = "logcat"

internal const val LOGCAT_SAVE_PATH = ""
