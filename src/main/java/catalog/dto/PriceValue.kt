/*
 * Price range value for a filter request body, which Gson writes under max and min. Implementing
 * PositionDto lets FilterMapperKt put it in a FilterBodyDto. Equality compares both bounds with
 * compareTo, and the hash combines them.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

internal class PriceValue(
    @SerializedName("max")
    private val max: Double,
    @SerializedName("min")
    private val min:Double
) : PositionDto {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceValue) return false

        if (max.compareTo(other.max) != 0) return false
        if (min.compareTo(other.min) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = max.hashCode()
        result = 31 * result + min.hashCode()
        return result
    }

    override fun toString(): String {
        return "PriceValue(max=$max, min=$min)"
    }
}
