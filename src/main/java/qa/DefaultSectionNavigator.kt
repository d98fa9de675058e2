/*
 * Tracks the selected bottom-navigation section and turns each change into a LEAVE event and then
 * a VISIT event on a state flow. The flow object comes from SectionState and is shared with it,
 * while both sections are copied from it once and then kept only here.
 */
package qa

import kotlinx.coroutines.flow.MutableStateFlow

open class DefaultSectionNavigator(
    bottomNavigationEventBusManager: SectionState
) : SectionNavigator {

    private val events: MutableStateFlow<SectionNavigator.SectionEvent?> =
        bottomNavigationEventBusManager.events
    private var previousSection: Section = bottomNavigationEventBusManager.previousSection
    private var selectedSection: Section = bottomNavigationEventBusManager.selectedSection

    override fun events(): MutableStateFlow<SectionNavigator.SectionEvent?> = events

    override fun selectedSection(): Section = selectedSection

    override fun previousSection(): Section = previousSection

    override fun selectSection(section: Section) {
        // This checks against previousSection, which equals the selection after every completed
        // call, so selecting the current section again emits nothing.
        if (previousSection() == section) return
        setSelectedSection(section)
        events().value = SectionNavigator.SectionEvent(
            type = SectionNavigator.SectionEventType.LEAVE,
            section = previousSection()
        )
        events().value = SectionNavigator.SectionEvent(
            type = SectionNavigator.SectionEventType.VISIT,
            section = selectedSection()
        )
        setPreviousSection(section = selectedSection())
    }

    open fun setPreviousSection(section: Section) { previousSection = section
    }

    open fun setSelectedSection(section: Section) { selectedSection = section
    }
}
