/*
 * Holds the starting bottom-navigation state: a shared event flow that begins at null, with both
 * sections set to SHELF.
 */
package qa

import kotlinx.coroutines.flow.MutableStateFlow
import state.StateFlows

class SectionState {

    val events: MutableStateFlow<SectionNavigator.SectionEvent?> = StateFlows.create(null)
    var previousSection: Section = Section.SHELF
        private set
    var selectedSection: Section = previousSection
        private set
}
