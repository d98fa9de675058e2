package app.offer.dto

import com.google.gson.annotations.SerializedName

/**
 * contents is null, not empty, until assigned; each item is an envelope around BrochureDto.
 */
class ContentsDto {
    @SerializedName("contents")
    var contents: List<envelope.Envelope<BrochureDto>>? = null
}

/** The brochures of an answer, none when it had no contents. */
val ContentsDto?.brochures: List<envelope.Envelope<BrochureDto>>
    get() = this?.contents.orEmpty()
