/*
 * Loads brochures similar to the current one near a location and turns the result into state
 * updates. When the result is not empty, it emits the saved banner visibility and then the mapped
 * brochures. A failed or empty result emits an error instead. Other actions are ignored.
 */
package quamebex

import app.ui.BaseViewModel

import brochure.view.BrochureAction
import brochure.view.SimilarState
import brochure.view.fromBrochureDetails

import com.taltatia.settings.PreferencesSettings

import app.brochure6.SimilarAroundBrochuresUseCase

import validity.ValidityFormatter

import feature.FeatureName

class GetSimilarAroundBrochuresDelegate(
    private val getSimilarAroundBrochuresUseCase: SimilarAroundBrochuresUseCase,
    private val preferencesSettings: PreferencesSettings,
    private val validityFormatter: ValidityFormatter,
) : BaseViewModel<BrochureAction, SimilarState>() {

    override suspend fun handleAction(event: BrochureAction) {
        when (event) {
            is BrochureAction.SimilarAroundBrochuresTriggered -> {
                // getOrNull turns a failed result into null, so a failure and an empty list both
                // reach the error branch.
                val brochures = getSimilarAroundBrochuresUseCase
                    .execute(
                        brochureId = event.brochureId,
                        publisherId = event.publisherId,
                        location = event.location,
                    )
                    .getOrNull()
                if (!brochures.isNullOrEmpty()) {
                    // Banner visibility is emitted only when there are brochures to show it with.
                    emit(SimilarState.BannerVisibilityChanged(preferencesSettings.isSimilarAroundBannerVisible()))
                    emit(
                        SimilarState.BrochuresLoaded(
                            brochures.map {
                                // Each brochure is converted with the shared validity formatter
                                // and the premium-panel feature name.
                                it.fromBrochureDetails(
                                    validityFormatter = validityFormatter,
                                    featureName = FeatureName.QuameBexPremiumPanelInBoth,
                                )
                            }
                        )
                    )
                } else {
                    emit(SimilarState.ErrorTriggered)
                }
            }

            else -> return
        }
    }
}
