package app.util

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.children

/**
 * Small helpers for views in lists and toolbars: click listeners, visibility, bold text, marquee
 * titles and a short vibration.
 */
object ClickListeners {

    /** Clicks closer together than this to the previous accepted click are ignored. */
    private const val SAFE_CLICK_INTERVAL_MS = 600L

    private const val VIBRATION_MS = 50L

    fun setOnClick(view: View, onClick: (View) -> Unit) {
        view.setOnClickListener { onClick(it) }
    }

    fun setClickListener(view: View, onClick: (View) -> Unit) = setOnClick(view, onClick)

    /** Like [setOnClick], but a quick second tap (a double tap) does not click twice. */
    fun setSafeClickListener(view: View, onClick: (View) -> Unit) {
        var lastClick = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= SAFE_CLICK_INTERVAL_MS) {
                lastClick = now
                onClick(it)
            }
        }
    }

    fun setVisible(view: View, visible: Boolean) {
        view.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setBold(textView: TextView, bold: Boolean) {
        textView.setTypeface(null, if (bold) Typeface.BOLD else Typeface.NORMAL)
    }

    /** Lets the toolbar's title and subtitle scroll when they are too long for one line. */
    fun enableMarquee(toolbar: Toolbar) {
        toolbar.children.filterIsInstance<TextView>().forEach { textView ->
            textView.isSingleLine = true
            textView.ellipsize = TextUtils.TruncateAt.MARQUEE
            textView.marqueeRepeatLimit = -1
            textView.isSelected = true
        }
    }

    /** A short vibration as haptic confirmation. */
    fun vibrate(context: Context) {
        val vibrator = ContextCompat.getSystemService(context, Vibrator::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(VIBRATION_MS)
        }
    }
}
