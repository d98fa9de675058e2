package search.usecase

import com.taltatia.settings.PreferencesSettings

/** The "new search" intro is shown once: until its shown count is stored. */
class ShouldShowIntroBottomSheetUseCase(
    private val preferencesSettings: PreferencesSettings,
) {
    fun shouldShow(): Boolean = preferencesSettings.getIntroShownCount() < 1
}
