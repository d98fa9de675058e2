package app.favoriteshelf

import app.brochure7.BrochureId
import app.favoritemodel.AdapterItem

/**
 * Sets each "more" button of the favorites list open or closed: open when its favorite's first
 * brochure is among the expanded ids (and expanded ids are not to be skipped). A closed one
 * hides its favorite's brochures after the first [COLLAPSED_COUNT].
 */
class MoreButtonStateUseCase {
    operator fun invoke(items: List<AdapterItem>, expandedIds: Set<BrochureId>, skipExpandedIds: Boolean): List<AdapterItem> {
        val collapsed = items.filterIsInstance<AdapterItem.ExpandableHeader>()
            .filter { skipExpandedIds || BrochureId(it.brochureId) !in expandedIds }
            .map { it.favoriteId }
            .toSet()
        val shown = mutableMapOf<String, Int>()
        return items.mapNotNull { item ->
            when {
                item is AdapterItem.ExpandableHeader -> item.copy(isCollapsed = item.favoriteId in collapsed)
                item is AdapterItem.BrochureItem && item.favoriteId in collapsed -> {
                    val count = (shown[item.favoriteId] ?: 0) + 1
                    shown[item.favoriteId] = count
                    item.takeIf { count <= COLLAPSED_COUNT }
                }
                else -> item
            }
        }
    }

    companion object {
        /** The brochures a closed favorite shows. */
        const val COLLAPSED_COUNT = 2
    }
}
