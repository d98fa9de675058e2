/*
 * Maps a parsed product to domain form, keeping the image order and the name.
 */
package catalog.dto

import app.brochure7.BrochureImage.ScalableImage
import catalog.Product

internal fun ProductDto.toProductDomain(): Product = Product(
    images = images.map { ScalableImage.fromUrl(it.url) }, name = name
)
