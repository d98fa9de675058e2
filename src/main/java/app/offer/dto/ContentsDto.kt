package app.offer.dto

import com.google.gson.annotations.SerializedName as l_2

/**
 * contents is null, not empty, until assigned; each item is an envelope around BrochureDto.
 */
class ContentsDto {
    @l_2("contents")
    var contents: List<envelope.Envelope<BrochureDto>>? = null
}

/** The brochures of an answer, none when it had no contents. */
val ContentsDto?.brochures: List<envelope.Envelope<BrochureDto>>
    get() = this?.contents.orEmpty()
