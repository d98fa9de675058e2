package app.content.dto

import app.brochure7.PublisherId
import app.brochure7.PublisherSuggestion
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Answer of the store name suggest call: publishers whose stores match the typed name.
 */
@Serializable
@SerialName("com.taltatia.api.content.data.model.Publisher")
data class Publisher(
    val data: Data? = null,
) {
    @Serializable
    data class Data(
        val suggestions: List<Suggestion>? = null,
    )

    @Serializable
    data class Suggestion(
        val id: String,
        val name: String,
        val type: String = "",
    ) {
        fun toDomain(): PublisherSuggestion = PublisherSuggestion(PublisherId(id), name, type)
    }
}
