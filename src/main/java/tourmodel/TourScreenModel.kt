package tourmodel

import viewer.BrochureViewerModeState
import viewer.TourSection

/**
 * What one page of the feature tour shows: the feature it introduces, its section and the ids of
 * its title and text.
 */
data class TourScreenModel(
    val mode: BrochureViewerModeState,
    val section: TourSection,
    val title: Int,
    val text: Int,
)
