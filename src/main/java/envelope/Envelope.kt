package envelope

import app.offer.dto.ExternalTrackingDto
import com.google.gson.annotations.SerializedName

/**
 * One content item of the backend together with the external tracking URLs that belong to it.
 */
data class Envelope<T>(
    @SerializedName("content") val content: T,
    @SerializedName("tracking") val tracking: ExternalTrackingDto? = null,
    @SerializedName("contentFormatSource") val contentFormatSource: String? = null,
) {
    /** The tracking URLs, empty when the item came without any. */
    val externalTracking: ExternalTrackingDto
        get() = tracking ?: ExternalTrackingDto.empty

    /** What the envelope says about its content besides tracking: the format source. */
    val extra: String?
        get() = contentFormatSource
}
