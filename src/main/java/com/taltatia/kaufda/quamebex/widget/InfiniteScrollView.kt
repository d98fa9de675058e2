package com.taltatia.kaufda.quamebex.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * The area after a brochure's last page that leads to the next brochure. It fades in as the list
 * scrolls it into view, telling [onShownChanged] when it starts to show and when it is gone again;
 * once the list comes to rest with the area fully shown, [onRevealed] runs.
 */
class InfiniteScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val visibleRect = Rect()

    var onRevealed: (() -> Unit)? = null

    var onShownChanged: ((shown: Boolean) -> Unit)? = null

    init {
        alpha = 0f
    }

    /** Called as the list scrolls by [dy]; updates how much of the area shows. */
    fun onScrolledBy(dy: Int, recyclerView: RecyclerView) {
        val wasShown = alpha > 0f
        alpha = revealedFraction()
        if (wasShown != alpha > 0f) onShownChanged?.invoke(!wasShown)
    }

    /** Called when the list comes to rest. */
    fun onScrollIdle() {
        if (revealedFraction() >= 1f) {
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            onRevealed?.invoke()
        }
    }

    private fun revealedFraction(): Float {
        if (!isAttachedToWindow || height == 0 || !getLocalVisibleRect(visibleRect)) return 0f
        return (visibleRect.height().toFloat() / height).coerceIn(0f, 1f)
    }
}
