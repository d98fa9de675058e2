/*
 * Handles the banner's got-it click by saving the banner as hidden and emitting a visibility
 * change. Every other action is ignored.
 */
package quamebex

import app.ui.BaseViewModel

import brochure.view.BrochureAction
import brochure.view.SimilarState

import com.taltatia.settings.PreferencesSettings

class AcknowledgeSimilarAroundBannerDelegate(
    private val preferencesSettings: PreferencesSettings,
) : BaseViewModel<BrochureAction, SimilarState>() {

    override suspend fun handleAction(event: BrochureAction) {
        when (event) {
            is BrochureAction.GotItButtonClicked -> {
                // Saving to preferences first means later loads read false there, so the banner
                // stays hidden.
                preferencesSettings.setSimilarAroundBannerVisible(false)
                emit(SimilarState.BannerVisibilityChanged(bannerVisibility = false))
            }

            else -> return
        }
    }
}
