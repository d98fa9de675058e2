/*
 * Gson model of an experiment read from snake-case keys, with phase and cycle added to the fields
 * ExperimentDto has. Every property is private, so code outside the class can't read any of them
 * by name.
 */
package hal.response

import com.google.gson.annotations.SerializedName

data class ExperimentKraken(
    @SerializedName("experiment_id")
    private val experimentId: String,
    @SerializedName("experiment_name")
    private val experimentName: String?,
    @SerializedName("experiment_type")
    private val experimentType: String?,
    @SerializedName("variation_id")
    private val variationId: String,
    @SerializedName("variation_name")
    private val variationName: String?,
    @SerializedName("provider")
    private val provider: String,
    @SerializedName("phase")
    private val phase: String,
    @SerializedName("cycle")
    private val cycle: String
)
