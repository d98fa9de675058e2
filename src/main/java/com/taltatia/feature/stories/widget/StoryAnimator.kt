package com.taltatia.feature.stories.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Runs the display time of an image snippet: reports its progress from 0 to exactly 1 to
 * [onProgress] on the main thread, about once a frame, over [durationMs] of wall time. The
 * system's animation scale does not shorten it.
 */
class StoryAnimator(
    context: Context,
    private val durationMs: Long,
    private val onProgress: (Float) -> Unit,
) {
    private val handler = Handler(context.mainLooper)

    /** Time played before the current run. */
    private var playedMs = 0L
    private var runStartedAt = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            val progress = ((playedMs + SystemClock.uptimeMillis() - runStartedAt).toFloat() / durationMs)
                .coerceAtMost(1f)
            if (progress >= 1f) {
                running = false
                playedMs = durationMs
            } else {
                handler.postDelayed(this, FRAME_MS)
            }
            onProgress(progress)
        }
    }

    /** Starts the display time, or continues it after [pause]. */
    fun start() = play()

    /**
     * Plays on from where the display time stands; does nothing once it has run out. Called off
     * the main thread, it plays from there.
     */
    fun play() {
        if (Looper.myLooper() != handler.looper) {
            handler.post { play() }
            return
        }
        if (running || playedMs >= durationMs) return
        running = true
        runStartedAt = SystemClock.uptimeMillis()
        handler.post(tick)
    }

    fun pause() {
        if (!running) return
        handler.removeCallbacks(tick)
        playedMs += SystemClock.uptimeMillis() - runStartedAt
        running = false
    }

    /** Stops without reporting and goes back to the start. */
    fun cancel() {
        handler.removeCallbacks(tick)
        running = false
        playedMs = 0L
    }

    private companion object {
        const val FRAME_MS = 16L
    }
}
