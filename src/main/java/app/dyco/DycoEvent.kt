package app.dyco

/**
 * Events of the dynamic (web) brochure viewer's end-of-brochure area: the user scrolled, the
 * chevrons that announce the next brochure were shown or dismissed, or the next brochure is to be
 * loaded. Receivers react to the events they know and ignore the others.
 */
abstract class DycoEvent {
    /** The user scrolled the viewer by [amount] pixels (0 when reset by the controller). */
    data class Scroll(val amount: Int) : DycoEvent()

    /** One or two chevrons are shown below the end of the brochure. */
    data class ShowChevrons(val chevrons: Int) : DycoEvent()

    /** The chevrons were dismissed by scrolling back up. */
    data object Dismiss : DycoEvent()

    /** The end-of-brochure area returns to its resting state. */
    data object Reset : DycoEvent()

    /** Nothing to show. */
    data object Idle : DycoEvent()

    /** The user scrolled far enough to open the next brochure. */
    data object LoadNextBrochure : DycoEvent()
}
