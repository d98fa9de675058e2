/*
 * Immutable brochure screen state: nearby similar brochures, whether their banner shows, and an
 * error flag; EMPTY, also returned by empty(), has none of them.
 */
package brochure.view

data class ViewState(
    val similarAroundBrochures: List<SimilarBrochure>,
    val similarAroundBannerVisibility: Boolean,
    val hasError: Boolean
) {
    companion object {
        val EMPTY = ViewState(
            similarAroundBrochures = emptyList(),
            similarAroundBannerVisibility = false,
            hasError = false
        )

        fun empty(): ViewState = EMPTY
    }
}
