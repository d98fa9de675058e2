package app.app.shelf

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts the same gap around every card of a grid: half of it on each side of an item, so two
 * neighbours are one gap apart.
 */
class SpacingDecoration(context: Context, spacingDp: Int = DEFAULT_SPACING_DP) : RecyclerView.ItemDecoration() {

    private val halfSpacing = (spacingDp * context.resources.displayMetrics.density / 2).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
    }

    private companion object {
        const val DEFAULT_SPACING_DP = 8
    }
}
