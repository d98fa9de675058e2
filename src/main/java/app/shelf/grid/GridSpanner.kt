package app.shelf.grid

import app.category.CategoryItem

/**
 * Orders grid items so that rows line up: an item that spans the whole row (a span size of 0 or
 * of at least [spanCount]) never starts in a half-filled row. It waits until the single-column
 * items after it have filled the row; what is left at the end keeps its order.
 */
object GridSpanner {

    fun <T : CategoryItem> span(items: List<T>, spanCount: Int): List<T> {
        val result = ArrayList<T>(items.size)
        val waiting = ArrayList<T>()
        var cellsInRow = 0
        for (item in items) {
            val span = item.spanSize.takeIf { it in 1 until spanCount } ?: spanCount
            if (span == spanCount) {
                if (cellsInRow == 0) result.add(item) else waiting.add(item)
                continue
            }
            if (cellsInRow + span > spanCount) cellsInRow = 0
            result.add(item)
            cellsInRow = (cellsInRow + span) % spanCount
            if (cellsInRow == 0 && waiting.isNotEmpty()) {
                result.addAll(waiting)
                waiting.clear()
            }
        }
        result.addAll(waiting)
        return result
    }
}
