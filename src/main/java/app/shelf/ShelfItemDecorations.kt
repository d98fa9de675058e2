package app.shelf

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** The shelf's gap between two cards, in dp. */
private const val SHELF_SPACING_DP = 8

/**
 * Keeps a gap above the first row of the shelf, so the first cards do not touch the header.
 */
class ShelfHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val spacing = (SHELF_SPACING_DP * context.resources.displayMetrics.density).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        if (layoutManager.spanSizeLookup.getSpanGroupIndex(position, layoutManager.spanCount) == 0) {
            outRect.top = spacing
        }
    }
}

/**
 * Puts the gap between the brochure cards of the shelf grid: half of it on each side of a card.
 * Rows that span the whole width (carousels, banners) keep their own margins.
 */
class ShelfItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val halfSpacing = (SHELF_SPACING_DP * context.resources.displayMetrics.density / 2).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view) ?: return
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        val layoutManager = parent.layoutManager as? GridLayoutManager ?: return
        if (layoutManager.spanSizeLookup.getSpanSize(position) < layoutManager.spanCount) {
            outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing)
        }
    }
}
