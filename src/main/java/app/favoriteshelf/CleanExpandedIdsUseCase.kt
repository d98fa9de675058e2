package app.favoriteshelf

import app.brochure7.BrochureId

/** The expanded ids that still belong to a favorite's brochures; the others are dropped. */
class CleanExpandedIdsUseCase {
    operator fun invoke(expandedIds: Set<BrochureId>, favoriteBrochureIds: Set<BrochureId>): Set<BrochureId> =
        expandedIds.filterTo(mutableSetOf()) { it in favoriteBrochureIds }
}
