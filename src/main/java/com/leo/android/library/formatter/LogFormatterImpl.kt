/*
 * Splits each message at the configured splitter into a tag and a body. It then feeds the tag,
 * caller method, current thread name and "file:line" into caller-supplied pattern lambdas. Print
 * and record headers share the same inputs, but the record header adds a timestamp and level.
 */
package com.leo.android.library.formatter

import com.leo.android.library.EMPTY

class LogFormatterImpl(
    private val spliterator: String,
    private val printTagPattern: (moduleName: String, tag: String, methodName: String, threadName: String, lineNumberPair: String) -> String,
    private val recordTagPattern: (recordTimeMs: Long, logLevel: Int, moduleName: String, tag: String, methodName: String, threadName: String, lineNumberPair: String) -> String
) : LogFormatter {

    /**
     * Leading and trailing whitespace of the pattern output is trimmed here but not in
     * formatRecordTag.
     */
    override fun formatPrintTag(moduleName: String, log: String, stack: StackTraceElement): String {
        return printTagPattern.invoke(
            moduleName,
            splitTag(log),
            stack.methodName,
            Thread.currentThread().name,
            "${stack.fileName}:${stack.lineNumber}"
        ).trim()
    }

    override fun formatRecordTag(
        moduleName: String,
        level: Int,
        log: String,
        recordTimeMs: Long,
        stack: StackTraceElement
    ): String {
        // Thread name is read at call time, so this must run on the logging thread to name it
        // correctly.
        return recordTagPattern.invoke(
            recordTimeMs,
            level,
            moduleName,
            splitTag(log),
            stack.methodName,
            Thread.currentThread().name,
            "${stack.fileName}:${stack.lineNumber}"
        )
    }

    /**
     * Returns everything after the first splitter, or the whole log if none exists: "Net:a:b"
     * gives "a:b", "plain" gives "plain".
     */
    override fun splitLogMessage(log: String): String {
        return log.substringAfter(spliterator, log)
    }

    /**
     * Takes text before the first splitter, or an empty tag when the splitter is absent: "Net:a:b"
     * gives "Net".
     */
    private fun splitTag(log: String): String {
        return log.substringBefore(spliterator, EMPTY)
    }
}
