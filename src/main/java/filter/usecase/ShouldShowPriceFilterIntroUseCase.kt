package filter.usecase

import catalog.ContentFilter
import com.taltatia.settings.PreferencesSettings

/**
 * The price filter intro is shown once, and only while the results can hold offers (a price is
 * meaningless for brochures only).
 */
class ShouldShowPriceFilterIntroUseCase(
    private val preferencesSettings: PreferencesSettings,
) {
    fun execute(contentFilter: ContentFilter): Boolean =
        contentFilter != ContentFilter.ONLY_BROCHURES && preferencesSettings.getPriceFilterIntroShownCount() < 1
}
