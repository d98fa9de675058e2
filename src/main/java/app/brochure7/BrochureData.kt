package app.brochure7

import tracking.ExternalTracking

/**
 * A superbanner as the shelf feed delivers it. [placement] is null when the feed names none.
 */
data class BrochureData(
    val superbannerId: SuperbannerId,
    val url: String,
    val image: BrochureImage,
    val externalTracking: ExternalTracking,
    val placement: Placement?,
)
