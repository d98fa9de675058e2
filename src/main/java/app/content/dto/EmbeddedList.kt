/*
 * Holds a possibly absent list that is read through a custom serializer.
 */
package app.content.dto

import app.content.serialization.EmbeddedListSerializer
import kotlinx.serialization.Serializable

@Serializable(with = EmbeddedListSerializer::class)
class EmbeddedList<T>(
    private val embedded: List<T>? = null,
) {

    /**
     * A null list reads as an empty one.
     */
    val items: List<T>
        get() = embedded ?: emptyList()

}
