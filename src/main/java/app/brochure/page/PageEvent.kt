/*
 * Sealed set of two events: go back, or navigate to a page number.
 */
package app.brochure.page

internal sealed class PageEvent {
    object Back : PageEvent()
    data class NavigateToPageEvent(val pageNumber: Int) : PageEvent()
}
