/*
 * MainDispatchers supplies the main dispatcher and can turn any looper's handler into a
 * dispatcher. The first test drives Robolectric's paused main looper by hand to see when a posted
 * block runs. The second quits a HandlerThread's looper before using a dispatcher built on it.
 */
package app.dispatch

import android.os.HandlerThread
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The main-thread dispatcher posts to the main looper, its immediate form runs in place on
 * the main thread, and a dispatcher whose looper has quit runs its blocks elsewhere.
 */
@RunWith(RobolectricTestRunner::class)
class MainDispatchersTest {

    @Test
    fun mainPostsAndImmediateRunsInPlace() {
        val main = MainDispatchers.main!!
        var ran = false
        CoroutineScope(main).launch { ran = true }
        // The paused main looper holds the posted block until idle() runs it.
        assertFalse(ran)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ran)

        var inPlace = false
        CoroutineScope(main.immediateDispatcher).launch(start = CoroutineStart.DEFAULT) { inPlace = true }
        // No idle() is needed: the test runs on the main thread, so immediate dispatch runs the
        // block during launch.
        assertTrue(inPlace)
    }

    @Test
    fun aQuitLooperHandsItsBlocksOn() {
        val thread = HandlerThread("quit").apply { start() }
        val dispatcher = MainDispatchers.createDispatcher(MainDispatchers.asHandler(thread.looper, async = true))
        thread.quit()
        // join waits until the thread has ended, so the dispatcher is used only after its looper
        // is gone.
        thread.join()

        // withContext still returns here, so the block sent to the quit looper is not lost.
        val ranOn = runBlocking { withContext(dispatcher) { Thread.currentThread() } }

        assertNotEquals(thread, ranOn)
    }
}
