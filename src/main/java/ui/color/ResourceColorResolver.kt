/*
 * Looks up a color resource through the Context and returns its ARGB Int.
 */
package ui.color

import android.content.Context

internal object ResourceColorResolver {
    fun resolveResource(context: Context, resId: Int): Int {
        return context.getColor(resId)
    }
}
