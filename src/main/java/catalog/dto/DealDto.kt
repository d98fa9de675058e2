/*
 * Holds one price entry read by Gson from the keys named in each annotation, with value equality
 * over all five fields. DealMapperKt turns it into a PriceItem.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName

internal class DealDto {
    @SerializedName("currencyCode")
    var currencyCode: String? = null

    @SerializedName("max")
    var max: Double = 0.0

    @SerializedName("min")
    var min: Double = 0.0

    /**
     * Stays unset until Gson fills it, so reading it first throws, and that includes calls through
     * equals, hashCode and toString.
     */
    @SerializedName("priceByBaseUnit")
    lateinit var priceByBaseUnit: String

    @SerializedName("type")
    lateinit var type: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DealDto) return false

        if (currencyCode != other.currencyCode) return false
        if (max.compareTo(other.max) != 0) return false
        if (min.compareTo(other.min) != 0) return false
        if (priceByBaseUnit != other.priceByBaseUnit) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // A null currencyCode contributes 0. Each later field is folded in with the 31 multiplier,
        // in the same order that equals checks them.
        var result = currencyCode?.hashCode() ?: 0
        result = 31 * result + max.hashCode()
        result = 31 * result + min.hashCode()
        result = 31 * result + priceByBaseUnit.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String {
        return "DealDto(currencyCode=$currencyCode, max=$max, min=$min, priceByBaseUnit=$priceByBaseUnit, type=$type)"
    }
}
