package app.favoriteshelf

import app.favoritemodel.AdapterItem

/**
 * Joins brochures of one publisher that stand next to each other in the favorites list into one
 * brand carousel; a publisher's single brochure stays as it is.
 */
class GroupBrandBrochuresUseCase {
    operator fun invoke(items: List<AdapterItem>): List<AdapterItem> {
        val result = mutableListOf<AdapterItem>()
        var run = mutableListOf<AdapterItem.BrochureList>()
        fun flush() {
            if (run.size > 1) result += AdapterItem.BrochureGroupItem(run) else result += run
            run = mutableListOf()
        }
        for (item in items) {
            if (item is AdapterItem.BrochureList && (run.isEmpty() || run.last().brandId == item.brandId)) {
                run += item
                continue
            }
            flush()
            if (item is AdapterItem.BrochureList) run += item else result += item
        }
        flush()
        return result
    }
}
