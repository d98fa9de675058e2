package recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/** Turns the change animations (the cross-fade of a rebound item) of this list's animator on or off. */
fun RecyclerView.setSupportsChangeAnimations(enabled: Boolean) {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = enabled
}
