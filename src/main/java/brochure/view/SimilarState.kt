package brochure.view

/**
 * Because the class is sealed, a when over these states needs no else branch.
 */
sealed class SimilarState {
    data object ErrorStateTriggered : SimilarState()
    data class SimilarAroundBannerVisibilityChanged(val bannerVisibility: Boolean) : SimilarState()
    data class SimilarAroundBrochuresLoaded(val brochures: List<SimilarBrochure>) : SimilarState()
}
