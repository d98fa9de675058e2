/*
 * Sealed set of outcomes: an error, a banner visibility change, or loaded brochures.
 */
package brochure.view

sealed class SimilarState {
    data object ErrorTriggered : SimilarState()
    data class BannerVisibilityChanged(val bannerVisibility: Boolean) : SimilarState()
    data class BrochuresLoaded(val brochures: List<SimilarBrochure>) : SimilarState()
}
