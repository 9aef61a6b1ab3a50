/*
 * Runs tasks in posting order on one background Looper thread, which is started on the first call
 * and restarted if it has died.
 */
package com.leo.android.library.recorder

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CountDownLatch

class LogcatRecorderTask {
    private var thread: Thread? = null
    private var handler: Handler? = null

    /**
     * Synchronized so that concurrent calls create only one thread. The latch makes the caller
     * wait until handler is set before posting.
     */
    @Synchronized
    fun run(task: () -> Unit) {
        if (thread?.isAlive == false || thread == null) {
            val looperReady = CountDownLatch(1)
            thread = Thread({
                Looper.prepare()
                Looper.myLooper()?.let {
                    handler = Handler(it)
                }
                looperReady.countDown()
                Looper.loop()
            }, RECORD_THREAD_NAME).apply { start() }
            // wait until the recorder thread has set up its handler
            looperReady.await()
        }
        handler?.post { task() }
    }

    companion object {
        private const val RECORD_THREAD_NAME = "LogcatRecorder"
    }
}
