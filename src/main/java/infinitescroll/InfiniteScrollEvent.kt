package infinitescroll

import nextbrochure.NextBrochureData

/** What scrolling past the end of a brochure asks the viewer page to do. */
sealed class InfiniteScrollEvent {
    /** The brochure's page count changed. */
    data class PagesChanged(val value: Int) : InfiniteScrollEvent()

    /** The user scrolled far enough: open the next brochure. */
    data class NextBrochureRequested(val value: NextBrochureData?) : InfiniteScrollEvent()

    /** Back to the normal buttons. */
    object Reset : InfiniteScrollEvent()

    /** Show the "next brochure" container with 1 or 2 chevrons. */
    data class ShowContainer(val chevrons: Int) : InfiniteScrollEvent()
}
