package hal.response

import com.google.gson.annotations.SerializedName

/**
 * All three fields are non-null, including the experiment information.
 */
data class Metadata(
    @SerializedName("experimentInformation")
    val experimentDtoInformation: ExperimentDto,
    @SerializedName("recognizedEntities")
    val recognizedEntities: List<RecognizedEntity>,
    @SerializedName("searchSuggestions")
    val searchSuggestions: List<SearchSuggestion>
)

/** The experiment that chose the answer's contents; null when the answer names none. */
val Metadata.experimentInformation: ExperimentDto?
    get() = experimentDtoInformation
