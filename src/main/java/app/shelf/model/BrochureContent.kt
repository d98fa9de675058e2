package app.shelf.model

import app.brochure.dto.SimilarBrochureContentDto

/**
 * The brochure of a brochure or brochurePremium shelf, with how it is to be shown.
 */
typealias BrochureContent = SimilarBrochureContentDto
