/*
 * Request body for one filter: a name plus a PositionDto value, which Gson writes under the keys
 * shown. Equality and hash cover both fields, so two bodies with the same name and equal values
 * match.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

internal class FilterBodyDto(
    @SerializedName("name")
    private val name: String,
    @SerializedName("value")
    private val value: PositionDto
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterBodyDto) return false

        if (name != other.name) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + value.hashCode()
        return result
    }

    override fun toString(): String {
        return "FilterBodyDto(name=$name, value=$value)"
    }
}
