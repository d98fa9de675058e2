package app.ui

import android.os.SystemClock
import android.view.View

/**
 * Calls [onClick] on a click, but ignores further clicks within [intervalMillis] of the last
 * handled one, so a double tap does not act twice.
 */
fun View.setDebouncedClickListener(intervalMillis: Long = DEFAULT_DEBOUNCE_MILLIS, onClick: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= intervalMillis) {
            lastClick = now
            onClick(view)
        }
    }
}

/** [setDebouncedClickListener] with the default interval, for a function reference as listener. */
fun View.setDebouncedClickListener(onClick: (View) -> Unit) =
    setDebouncedClickListener(DEFAULT_DEBOUNCE_MILLIS, onClick)

private const val DEFAULT_DEBOUNCE_MILLIS = 500L
