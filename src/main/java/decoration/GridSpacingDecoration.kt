package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Places the items of a grid of [spanCount] columns so that each is [columnWidth] wide, with
 * [spacing] at the outer edges and on top of the first row, the leftover width shared equally
 * between the columns, and [spacing] below every row. An item spanning the whole row keeps
 * [spacing] on both sides.
 */
class GridSpacingDecoration(
    private val spanCount: Int,
    private val columnWidth: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val params = view.layoutParams as? GridLayoutManager.LayoutParams ?: return
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val lookup = (parent.layoutManager as? GridLayoutManager)?.spanSizeLookup
        val row = lookup?.getSpanGroupIndex(position, spanCount) ?: (position / spanCount)
        outRect.top = if (row == 0) spacing else 0
        outRect.bottom = spacing

        if (params.spanSize >= spanCount || spanCount <= 1) {
            outRect.left = spacing
            outRect.right = spacing
            return
        }
        // Each cell is width / spanCount wide; the offsets move the column to its own x and leave
        // it columnWidth wide. Example: 1080 px, 2 columns of 520 and spacing 16 give a gap of 8,
        // offsets 16/24 for the first column and 24/16 for the second.
        val width = parent.width - parent.paddingLeft - parent.paddingRight
        val cellWidth = width / spanCount
        val gap = (width - 2 * spacing - spanCount * columnWidth) / (spanCount - 1)
        val column = params.spanIndex
        val left = spacing + column * (columnWidth + gap) - column * cellWidth
        outRect.left = left
        outRect.right = (cellWidth - columnWidth - left).coerceAtLeast(0)
    }
}
