/*
 * A frame layout holding one Compose view that draws the next-brochure button from a queue state.
 * A listener passed to setOnClickListener is stored, not attached to the frame. The composed
 * content calls it with this view as the source, so the listener fires only for clicks that the
 * content reports.
 */
package com.taltatia.feature.quamebex.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import brochure.queue.state.BrochureQueueState
import com.taltatia.feature.quamebex.widget.NextBrochureButtonContent
import designsystem.HomeScaffold

internal class NextBrochureButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val composeView = ComposeView(context)
    private var clickListener: OnClickListener? = null

    init {
        addView(composeView)
    }

    /**
     * Overriding this keeps the frame itself from getting the listener, and passing null clears
     * it.
     */
    override fun setOnClickListener(l: OnClickListener?) {
        clickListener = l
    }

    /**
     * Each call replaces the composed content with one for the new state, and nothing is drawn
     * before the first call.
     */
    fun setup(state: BrochureQueueState) {
        composeView.setContent {
            HomeScaffold {
                NextBrochureButtonContent(
                    state = state,
                    onClick = {
                        clickListener?.onClick(this@NextBrochureButton)
                    },
                )
            }
        }
    }
}
