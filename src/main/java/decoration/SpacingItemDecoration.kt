package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * The gaps of a horizontal row: [spacing] between two items, [startSpacing] before the first and
 * [endSpacing] after the last one (in pixels).
 */
class SpacingItemDecoration(
    private val spacing: Float,
    private val startSpacing: Float,
    private val endSpacing: Float,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val last = state.itemCount - 1
        outRect.left = if (position == 0) startSpacing.toInt() else (spacing / 2).toInt()
        outRect.right = if (position == last) endSpacing.toInt() else (spacing / 2).toInt()
    }
}
