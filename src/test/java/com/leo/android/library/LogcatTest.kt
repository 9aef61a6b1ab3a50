/*
 * Exercises a per-module logging library under Robolectric. Each test registers a module with
 * LogcatManager.setupModuleLogcat, logs through a Logcat built with a minimum level, and then
 * checks what ShadowLog captured or what a recorder wrote into the temporary folder. A message
 * such as "Cart:added 3 apples" is split at its first separator: the part before it joins the
 * module name and caller location in the Android tag, and the rest becomes the message. File
 * writes happen on LogcatManager.recordLogTask, so a test must call awaitRecorder before it reads
 * a file.
 */
package com.leo.android.library

import android.util.Log
import com.leo.android.library.encryption.LogcatEncryptionImpl
import com.leo.android.library.formatter.LogFormatterImpl
import com.leo.android.library.logcat.Logcat
import com.leo.android.library.logcat.LogcatManager
import com.leo.android.library.recorder.LogRecorderImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LogcatTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Before
    fun dropRobolectricsOwnLogs() = ShadowLog.clear()

    @Test
    fun setUpModuleWithDefaults() {
        LogcatManager.setupModuleLogcat("shop")
        Logcat("shop", Log.INFO).i("Cart:added 3 apples")
        val entry = ShadowLog.getLogs().single()
        // Only the prefix is checked, because the caller location follows the split-off tag.
        assertTrue(entry.tag, entry.tag.startsWith("Logcat-shop Cart "))
        assertEquals("added 3 apples", entry.msg)
    }

    @Test
    fun logToLogcat() {
        LogcatManager.setupModuleLogcat("levels")
        val logcat = Logcat("levels", Log.VERBOSE)
        // With VERBOSE as the minimum, all six calls pass the level filter, in this order.
        logcat.v("T:v"); logcat.d("T:d"); logcat.i("T:i"); logcat.w("T:w"); logcat.e("T:e"); logcat.assert("T:a")
        val logs = ShadowLog.getLogs()
        assertEquals(listOf(Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR, Log.ASSERT), logs.map { it.type })
        assertEquals(listOf("v", "d", "i", "w", "e", "a"), logs.map { it.msg })
        val tag = logs.first().tag
        // The tag ends with the calling method and file:line, so the reported location is this
        // test and not Logcat's internals.
        assertTrue(tag, Regex("""^Logcat-levels T \[.+] logToLogcat\(LogcatTest\.kt:\d+\)$""").matches(tag))
    }

    @Test
    fun encryptWhatIsLoggedAndReadItBack() {
        val encryption = LogcatEncryptionImpl(true, "secret")
        LogcatManager.setupModuleLogcat("vault", encryption = encryption)
        Logcat("vault", Log.DEBUG).d("Pin:1234")
        val entry = ShadowLog.getLogs().single()
        assertNotEquals("1234", entry.msg)
        assertEquals("1234", encryption.decrypt(entry.msg))
        // The tag is encrypted along with the message, so it has to be decrypted before its prefix
        // can be read.
        assertTrue(encryption.decrypt(entry.tag).startsWith("Logcat-vault Pin "))
        // A 33-character key and a non-ASCII key must still round-trip, which covers keys of
        // unusual length and byte encoding.
        for (key in listOf("k".repeat(33), "ключ")) {
            LogcatEncryptionImpl(true, key).let { assertEquals("1234", it.decrypt(it.encrypt("1234"))) }
        }
    }

    @Test
    fun recordLogLinesToFile() {
        val file = File(folder.root, "logs/app.log")
        LogcatManager.setupModuleLogcat("disk", recorder = LogRecorderImpl(true, file))
        Logcat("disk", Log.VERBOSE).w("Net:timeout")
        Logcat("disk", Log.VERBOSE).e("Net:retry")
        // Both lines are written in the background, so reading the file without waiting could find
        // it missing or short.
        awaitRecorder()
        val lines = file.readLines()
        assertEquals(2, lines.size)
        // Each record holds a millisecond timestamp, a level letter, the full tag, ": " and the
        // message; the groups capture the letter and the message.
        val record = Regex("""^\d{4}-\d\d-\d\d \d\d:\d\d:\d\d\.\d{3} ([A-Z])/Logcat-disk Net \[.+] recordLogLinesToFile\(LogcatTest\.kt:\d+\): (\w+)$""")
        assertEquals(listOf("W", "timeout"), record.matchEntire(lines[0])!!.groupValues.drop(1))
        assertEquals(listOf("E", "retry"), record.matchEntire(lines[1])!!.groupValues.drop(1))
    }

    @Test
    fun formatInOnesOwnWay() {
        val file = File(folder.root, "custom.log")
        // Arguments are the separator "|", a tag builder and a record builder; the expected tag
        // shows that the builder's surrounding spaces are trimmed.
        val formatter = LogFormatterImpl(
            "|",
            { module, tag, method, _, _ -> "  $module/$tag/$method  " },
            { _, level, module, tag, _, _, _ -> "$level-$module-$tag" }
        )
        LogcatManager.setupModuleLogcat("custom", formatter, recorder = LogRecorderImpl(true, file))
        // Splitting at "|" leaves the colon in "a:b", and the record's level appears as Log.INFO's
        // numeric value 4.
        Logcat("custom", Log.VERBOSE).i("Tag|a:b")
        awaitRecorder()
        val entry = ShadowLog.getLogs().single()
        assertEquals("custom/Tag/formatInOnesOwnWay", entry.tag)
        assertEquals("a:b", entry.msg)
        assertEquals(listOf("4-custom-Tag: a:b"), file.readLines())
    }

    // The rules the jobs rest on

    @Test
    fun lowLevelsAndUnknownModulesPrintNothing() {
        LogcatManager.setupModuleLogcat("quiet")
        // INFO is below the WARN minimum and is dropped, an unregistered module prints nothing,
        // and WARN at the minimum itself is printed.
        Logcat("quiet", Log.WARN).i("A:below minimum")
        Logcat("never set up", Log.VERBOSE).e("A:unknown module")
        Logcat("quiet", Log.WARN).w("A:at minimum")
        assertEquals(listOf("at minimum"), ShadowLog.getLogs().map { it.msg })
    }

    @Test
    fun splitsAtTheFirstSpliteratorOnly() {
        LogcatManager.setupModuleLogcat("split")
        // With no colon the tag is empty, which leaves two spaces after the module name.
        Logcat("split", Log.VERBOSE).d("no spliterator")
        Logcat("split", Log.VERBOSE).d("Url:http://host")
        val (plain, url) = ShadowLog.getLogs()
        assertTrue(plain.tag, plain.tag.startsWith("Logcat-split  ["))
        assertEquals("no spliterator", plain.msg)
        assertTrue(url.tag, url.tag.startsWith("Logcat-split Url ["))
        assertEquals("http://host", url.msg)
    }

    @Test
    fun encryptionPassesThroughWhenOffAndNeedsItsKey() {
        val off = LogcatEncryptionImpl(false, "key")
        assertEquals("plain", off.encrypt("plain"))
        assertEquals("plain", off.decrypt("plain"))
        val encrypted = LogcatEncryptionImpl(true, "key").encrypt("plain")
        // Decrypting with the wrong key does not recover the plaintext.
        assertNotEquals("plain", LogcatEncryptionImpl(true, "other").decrypt(encrypted))
    }

    @Test
    fun disabledRecorderWritesNoFile() {
        val file = File(folder.root, "off/app.log")
        LogcatManager.setupModuleLogcat("off", recorder = LogRecorderImpl(false, file))
        Logcat("off", Log.VERBOSE).e("A:b")
        awaitRecorder()
        // When the recorder is disabled, the file is never created.
        assertFalse(file.exists())
    }

    @Test
    fun recordsRunOnOneBackgroundThread() {
        val threads = mutableListOf<Thread>()
        // Two posted tasks are captured to show they share one thread that is not the test thread.
        repeat(2) { LogcatManager.recordLogTask.run { threads += Thread.currentThread() } }
        awaitRecorder()
        assertEquals(1, threads.distinct().size)
        assertNotEquals(Thread.currentThread(), threads.first())
    }

    /** Waits until every record posted so far has been written: tasks run in posting order. */
    private fun awaitRecorder() {
        val latch = CountDownLatch(1)
        // The latch task queues behind every earlier record, and the 5-second limit fails the test
        // rather than letting it hang.
        LogcatManager.recordLogTask.run { latch.countDown() }
        assertTrue(latch.await(5, TimeUnit.SECONDS))
    }
}
