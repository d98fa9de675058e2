package envelope

import app.offer.dto.ExternalTrackingDto
import com.google.gson.annotations.SerializedName

/**
 * One content item of the backend together with the external tracking URLs that belong to it.
 */
data class Envelope<T>(
    @SerializedName("content") val content: T,
    @SerializedName("tracking") val tracking: ExternalTrackingDto? = null,
)
