package hal.response

import com.google.gson.annotations.SerializedName as l_2

/**
 * An entity the search recognised in the query ("recognizedEntities"), e.g. a tag.
 */
data class RecognizedEntity(
    @l_2("type")
    val type: String,
    @l_2("value")
    val value: String
)
