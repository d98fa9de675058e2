/*
 * Declares the home screen's tab state. It listens to a ViewPager's page changes, publishes
 * HomeTabEvents and intent extras as flows, and reports the selected HomeSection.
 */
package qa

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import kotlinx.coroutines.flow.Flow

interface HomeTabs: ViewPager.OnPageChangeListener {

    class HomeTabEvent(
        val type: HomeTabEventType,
        val section: HomeSection
    ) {
        /**
         * Value equality matters because a StateFlow drops a new value equal to its current one.
         * Two FOCUS_CHANGE events for the same section in a row therefore notify collectors only
         * once.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (other !is HomeTabEvent)
                return false
            if (type != (other as HomeTabEvent).type)
                return false
            return section === other.section
        }

        override fun hashCode(): Int {
            return type.hashCode() * 31 + section.hashCode()
        }

        override fun toString(): String {
            return "Event(type=" + type + ", section=" + section + ")"
        }
    }

    enum class HomeTabEventType {
        LEAVE,
        VISIT,
        FOCUS_CHANGE
    }

    fun events(): Flow<HomeTabEvent?>

    fun handleIntent(intent: Intent)
    fun extras(): Flow<Bundle>

    fun selectedSection(): HomeSection

    /**
     * Emits a FOCUS_CHANGE event for the selected section.
     */
    fun notifyFocusChanged()
}
