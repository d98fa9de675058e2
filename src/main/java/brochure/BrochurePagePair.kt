package brochure

/**
 * One page of one brochure, as the page batch request asks for it ("<brochureId>:<page>").
 */
data class BrochurePagePair(
    val brochureId: String,
    val page: Int,
)
