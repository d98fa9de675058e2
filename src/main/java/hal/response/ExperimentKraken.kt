package hal.response

import com.google.gson.annotations.SerializedName as l_2

/**
 * All fields are private, so outside code cannot read them; phase and cycle are non-null.
 */
data class ExperimentKraken(
    @l_2("experiment_id")
    private val experimentId: String,
    @l_2("experiment_name")
    private val experimentName: String?,
    @l_2("experiment_type")
    private val experimentType: String?,
    @l_2("variation_id")
    private val variationId: String,
    @l_2("variation_name")
    private val variationName: String?,
    @l_2("provider")
    private val provider: String,
    @l_2("phase")
    private val phase: String,
    @l_2("cycle")
    private val cycle: String
)
