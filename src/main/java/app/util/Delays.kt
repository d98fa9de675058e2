package app.util

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread after a delay.
 */
object Delays {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    fun runAfter(delayMillis: Long, block: () -> Unit) {
        mainHandler.postDelayed(block, delayMillis)
    }
}
