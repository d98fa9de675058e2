package hal.response

import com.google.gson.annotations.SerializedName as l_2

/**
 * Only experimentName is private, so outside code cannot read it.
 */
data class ExperimentDto(
    @l_2("experimentId")
    val experimentId: String,
    @l_2("experiment_name")
    private val experimentName: String?,
    @l_2("experiment_type")
    val experimentType: String?,
    @l_2("variationId")
    val variationId: String,
    @l_2("variation_name")
    val variationName: String?,
    @l_2("provider")
    val provider: String
)
