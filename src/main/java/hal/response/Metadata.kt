package hal.response

import com.google.gson.annotations.SerializedName as l_2

/**
 * All three fields are non-null, including the experiment information.
 */
data class Metadata(
    @l_2("experimentInformation")
    val experimentDtoInformation: ExperimentDto,
    @l_2("recognizedEntities")
    val recognizedEntities: List<RecognizedEntity>,
    @l_2("searchSuggestions")
    val searchSuggestions: List<SearchSuggestion>
)

/** The experiment that chose the answer's contents; null when the answer names none. */
val Metadata.experimentInformation: ExperimentDto?
    get() = experimentDtoInformation
