package app.util

import android.view.View
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import com.google.android.material.color.MaterialColors

/**
 * Resolves colours given as theme attributes.
 */
object ResourceColorUtils {

    /** The colour the theme of [view] gives the attribute [attrRes]. */
    @ColorInt
    fun getColor(view: View, @AttrRes attrRes: Int): Int = MaterialColors.getColor(view, attrRes)
}
