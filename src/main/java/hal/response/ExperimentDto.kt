/*
 * Gson model of an experiment and the variation chosen for it. The two ids use camel-case keys
 * while the other fields use snake-case keys, and the experiment name stays private to the class.
 */
package hal.response

import com.google.gson.annotations.SerializedName

data class ExperimentDto(
    @SerializedName("experimentId")
    val experimentId: String,
    @SerializedName("experiment_name")
    private val experimentName: String?,
    @SerializedName("experiment_type")
    val experimentType: String?,
    @SerializedName("variationId")
    val variationId: String,
    @SerializedName("variation_name")
    val variationName: String?,
    @SerializedName("provider")
    val provider: String
)
