package transition

import android.app.Activity
import extensions.applyOpenTransition

/** Plays the transition of a brochure viewer opened from another one. */
fun Activity.animateViewerTransition() = applyOpenTransition(this)
