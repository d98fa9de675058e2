package app.app.util

import android.view.View
import androidx.core.view.ViewCompat

object DimensionUtils {

    /** Whether [view] is attached and has been laid out at least once since. */
    fun isLaidOut(view: View): Boolean = view.isAttachedToWindow && ViewCompat.isLaidOut(view)
}
