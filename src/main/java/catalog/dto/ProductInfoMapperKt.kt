/*
 * Builds a domain Publisher from parsed data, copying id, name and type. Both logos are set to the
 * same placeholder resource.
 */
package catalog.dto

import app.brochure7.BrochureImage.ResourceImage
import app.brochure7.Publisher
import app.brochure7.PublisherId
import coremodule.Placeholders as PublisherLogos

internal fun PublisherDto.toProductInfo(): Publisher = Publisher(
    id = PublisherId(id),
    rectangleLogo = ResourceImage(PublisherLogos.placeholder),
    squareLogo = ResourceImage(PublisherLogos.placeholder),
    name = name,
    type = type
)
