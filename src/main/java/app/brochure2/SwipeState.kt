package app.brochure2

/**
 * Where a brochure page stands in a horizontal swipe between brochures: being swiped towards the
 * next or previous one, coming in from either side, pushed off screen, or at rest.
 */
enum class SwipeState {
    None,
    ToNext,
    ToPrevious,
    FromNext,
    FromPrevious,
    OffScreen,
}
