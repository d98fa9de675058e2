package app.favorite.model

import app.brochure.dto.SimilarBrochureContentDto

/**
 * A content of a favorites shelf that is not an offer (a brochure); its "type" tells the kinds
 * apart.
 */
typealias ContentPayload = SimilarBrochureContentDto
