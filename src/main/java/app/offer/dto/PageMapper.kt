/*
 * Maps a page response to a domain page and wraps the publisher id.
 */
package app.offer.dto

import app.brochure7.Page
import app.brochure7.PublisherId

fun PageDto.toPage() =
    Page(
        publisherId = PublisherId(publisherId),
        number = pageNumber,
        imageUrl = imageUrl
    )
