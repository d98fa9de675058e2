package com.taltatia.feature.quamebex.widget

import androidx.compose.runtime.Composable
import brochure.queue.state.BrochureQueueState
import brochure.queue.state.NextBrochureButton

/**
 * The content of the viewer's next-brochure button: the next brochure of the queue, or the queue's
 * end, as [NextBrochureButton] draws it for [state].
 */
@Composable
internal fun NextBrochureButtonContent(
    state: BrochureQueueState,
    onClick: () -> Unit,
) {
    NextBrochureButton(state = state, action = onClick)
}
