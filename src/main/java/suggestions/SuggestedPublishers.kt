package suggestions

import app.offer.dto.PublisherDtoWithImages
import com.google.gson.annotations.SerializedName

/**
 * Answer of v3/suggestedPublishers.
 */
data class SuggestedPublishers(
    @SerializedName("publishers") val publishers: List<PublisherDtoWithImages> = emptyList(),
)
