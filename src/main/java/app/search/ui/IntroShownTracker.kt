package app.search.ui

import com.taltatia.settings.PreferencesSettings

/**
 * This tracker is responsible for whether the intro was shown to the user or not.
 */
internal class IntroShownTracker(private val preferencesSettings: PreferencesSettings) {

    /**
     * Returns `true` if the intro was marked as shown by this tracker instance,
     * `false` otherwise.
     */
    var isShown: Boolean = false
        /**
         * Only markShown sets this.
         */
        private set

    /**
     * Increments the shown count in the preferences and marks the intro as shown in this
     * tracker instance.
     */
    fun markShown() {
        // The persisted count is read and incremented, so it accumulates across instances, while
        // isShown covers only this instance.
        preferencesSettings.setIntroShownCount(preferencesSettings.getIntroShownCount() + 1)
        isShown = true
    }
}
