/*
 * Maps a product DTO to the model. Each description entry adds its title and then its paragraph,
 * and null parts are skipped.
 */
package app.offer.dto

import app.brochure7.Product

internal fun ProductDto.toProductModel() = Product(
    name = name,
    sku = sku,
    brandName = brand?.name.orEmpty(),
    descriptionParagraphs = description
        ?.flatMap { it.run { listOfNotNull(title, paragraph) } }
        .orEmpty(),
    images = images.map(ProductAttribute::toImageUrl),
)
