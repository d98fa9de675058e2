package ui

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LifecycleOwner
import tooltip.Tooltip

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Sets a click listener that hands the clicked view to [action]. */
fun View?.onClickListener(action: (View) -> Unit) = this?.setOnClickListener { action(it) }

/** [dp] in pixels. */
fun dpToPx(dp: Float, resources: Resources): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()

/** Runs [block] on the main thread after [delayMillis]. */
fun runDelayed(delayMillis: Long, block: () -> Unit) {
    mainHandler.postDelayed(block, delayMillis)
}

/** Runs [block] on the main thread with the next message loop pass. */
fun postToMain(block: () -> Unit) {
    mainHandler.post(block)
}

fun parseHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Makes the links (clickable spans) in the text views of [view] react to taps. */
fun enableLinkClicks(view: View) {
    if (view is TextView) {
        view.movementMethod = LinkMovementMethod.getInstance()
    } else if (view is ViewGroup) {
        for (i in 0 until view.childCount) enableLinkClicks(view.getChildAt(i))
    }
}

/** A short vibration as feedback for a gesture that triggered an action. */
@Suppress("DEPRECATION")
fun performHapticFeedback(context: Context) {
    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
    if (!vibrator.hasVibrator()) return
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        vibrator.vibrate(VibrationEffect.createOneShot(30L, VibrationEffect.DEFAULT_AMPLITUDE))
    } else {
        vibrator.vibrate(30L)
    }
}

/** The app's tooltip look: white text on a dark bubble, closed with [owner]. */
fun applyTooltipStyle(builder: Tooltip.Builder, resources: Resources, owner: LifecycleOwner): Tooltip.Builder =
    builder.setTextColor(0xFFFFFFFF.toInt())
        .setBackgroundColor(0xDD000000.toInt())
        .setLifecycleOwner(owner)
