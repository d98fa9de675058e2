/*
 * Builds a publisher model for a brochure publisher that has no images of its own, so both the
 * rectangle logo and the square logo show the placeholder.
 */
package app.offer.dto

import app.brochure7.BrochureImage
import app.brochure7.Publisher
import app.brochure7.PublisherId

internal fun BrochurePublisher.toFallbackPublisherModel() =
    Publisher(
        id = PublisherId(id),
        rectangleLogo = BrochureImage.ResourceImage(coremodule.Placeholders.publisherLogo),
        squareLogo = BrochureImage.ResourceImage(coremodule.Placeholders.publisherLogo),
        name = name,
        type = type,
    )
