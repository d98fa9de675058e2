package tracking

import core.ScreenVisitIds

/**
 * One screen (or tab) as screen tracking sees it: its name and the id of the current visit. Also
 * reports the user's actions inside the screen, e.g. opening or closing a panel.
 */
class ScreenTracker(
    val screenName: String,
    val screenId: String = ScreenVisitIds.newId(),
) {
    /** The events of this screen, as (name, action) pairs, for the tracking stack to pick up. */
    val actions = mutableListOf<Pair<String, String>>()

    fun trackAction(element: String, action: String) {
        actions += element to action
    }
}
