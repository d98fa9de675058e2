package hal.response

import com.google.gson.annotations.SerializedName

/**
 * An entity the search recognised in the query ("recognizedEntities"), e.g. a tag.
 */
data class RecognizedEntity(
    @SerializedName("type")
    val type: String,
    @SerializedName("value")
    val value: String
)
