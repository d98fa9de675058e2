package app.favoriteshelf

import app.favoritemodel.AdapterItem

/**
 * Joins brochure covers of one favorite that stand next to each other in the favorites list into
 * one row; a favorite's single cover stays as it is.
 */
class GroupBrochurePagesUseCase {
    operator fun invoke(items: List<AdapterItem>): List<AdapterItem> {
        val result = mutableListOf<AdapterItem>()
        var run = mutableListOf<AdapterItem.BrochureCoverItem>()
        fun flush() {
            if (run.size > 1) result += AdapterItem.BrochureCoverGroup(run) else result += run
            run = mutableListOf()
        }
        for (item in items) {
            if (item is AdapterItem.BrochureCoverItem && (run.isEmpty() || run.last().favoriteId == item.favoriteId)) {
                run += item
                continue
            }
            flush()
            if (item is AdapterItem.BrochureCoverItem) run += item else result += item
        }
        flush()
        return result
    }
}
