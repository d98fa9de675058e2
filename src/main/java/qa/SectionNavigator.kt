package qa

import kotlinx.coroutines.flow.Flow

/**
 * Keeps track of the selected bottom navigation [Section] and publishes
 * [SectionEvent]s when the selection changes.
 */
interface SectionNavigator {

    /**
     * A plain class, so two events are equal only if they are the same instance.
     */
    class SectionEvent(
        val type: SectionEventType,
        val section: Section
    )

    enum class SectionEventType {
        VISIT,
        LEAVE
    }

    /**
     * Nullable because the backing state starts at null before any selection.
     */
    fun events(): Flow<SectionEvent?>

    fun selectedSection(): Section

    fun previousSection(): Section

    /**
     * Selects the given section, emitting a LEAVE event for the previous section
     * and a VISIT event for the newly selected one.
     */
    fun selectSection(section: Section)
}
