package app.brochure7

import android.os.Parcel
import android.os.Parcelable

class PriceRange(
    val currencyCode: String,
    val displayAmount: String,
    val amount: Double? = null,
    val minAmount: Double? = null,
    val maxAmount: Double? = null,
    val unitPrice: String? = null,
    val isRecommendedRetailPrice: Boolean
) : Parcelable {

    /**
     * True only when there is no single amount and both bounds exist. For example, amount=null,
     * min=1.99, max=4.99 gives true, while amount=2.0 with bounds gives false. This value is not
     * parcelled; it is recomputed when the constructor runs on read.
     */
    val isPriceRange: Boolean = amount == null && minAmount != null && maxAmount != null

    /** The amount in the offer's own currency: the single amount, else the lower bound. */
    val originalAmount: Double?
        get() = amount ?: minAmount

    /** The app converts no currencies, so no price carries a converted amount. */
    val convertedAmount: Double?
        get() = null

    val isConverted: Boolean
        get() = convertedAmount != null

    /** The amount deals are compared by. */
    val value: Double?
        get() = convertedAmount ?: originalAmount

    val formattedUnitPrice: String?
        get() = unitPrice

    /** The lowest amount: the lower bound of a range, else the single amount. */
    val min: Double?
        get() = minAmount ?: amount

    /** The highest amount: the upper bound of a range, else the single amount. */
    val max: Double?
        get() = maxAmount ?: amount

    val isRange: Boolean
        get() = isPriceRange

    /** The price as the API words it for display. */
    val label: String
        get() = displayAmount

    /** The single amount, as the offer cards read it. */
    val number: Double?
        get() = amount

    val minValue: Double?
        get() = minAmount

    val currency: String
        get() = currencyCode

    val text: String
        get() = displayAmount

    val isRrp: Boolean
        get() = isRecommendedRetailPrice

    /** The price per base unit shown under the price. */
    val infoText: String?
        get() = unitPrice

    fun hasNumber(): Boolean = amount != null

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceRange) return false

        if (currencyCode != other.currencyCode) return false
        if (displayAmount != other.displayAmount) return false
        if (amount != other.amount) return false
        if (minAmount != other.minAmount) return false
        if (maxAmount != other.maxAmount) return false
        if (unitPrice != other.unitPrice) return false
        if (isRecommendedRetailPrice != other.isRecommendedRetailPrice) return false

        return true
    }

    override fun hashCode(): Int {
        var result = currencyCode.hashCode()
        result = 31 * result + displayAmount.hashCode()
        result = 31 * result + (amount?.hashCode() ?: 0)
        result = 31 * result + (minAmount?.hashCode() ?: 0)
        result = 31 * result + (maxAmount?.hashCode() ?: 0)
        result = 31 * result + (unitPrice?.hashCode() ?: 0)
        result = 31 * result + isRecommendedRetailPrice.hashCode()
        return result
    }

    override fun toString(): String {
        return "Price(currencyCode=$currencyCode, displayAmount=$displayAmount, amount=$amount, " +
                "minAmount=$minAmount, maxAmount=$maxAmount, unitPrice=$unitPrice, " +
                "isRecommendedRetailPrice=$isRecommendedRetailPrice)"
    }

    /**
     * Field order and presence flags must mirror createFromParcel exactly. Each nullable Double is
     * preceded by 0 (absent) or 1 (present), because writeDouble cannot carry null. Strings go
     * through writeString, which can carry null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(currencyCode)
        dest.writeString(displayAmount)
        if (amount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }
        if (minAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(minAmount)
        }
        if (maxAmount == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeDouble(maxAmount)
        }
        dest.writeString(unitPrice)
        // The reader treats any non-zero int as true.
        dest.writeInt(if (isRecommendedRetailPrice) 1 else 0)
    }

    class PriceCreator() : Parcelable.Creator<PriceRange> {

        /**
         * Arguments are read in declaration order. The non-null assertions throw if currencyCode
         * or displayAmount comes back null.
         */
        override fun createFromParcel(parcel: Parcel): PriceRange {
            return PriceRange(
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                if (parcel.readInt() == 0) null else parcel.readDouble(),
                parcel.readString(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PriceRange?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<PriceRange> = PriceCreator()

        /** Builds a price under the names of the offer API's deal fields. */
        operator fun invoke(
            currencyCode: String,
            formattedPrice: String,
            singlePrice: Double?,
            min: Double?,
            max: Double?,
            priceByBaseUnit: String?,
            isRecommendedRetailPrice: Boolean,
        ): PriceRange = PriceRange(currencyCode, formattedPrice, singlePrice, min, max, priceByBaseUnit, isRecommendedRetailPrice)

        /** Builds a price under the names of the catalog API's deal fields; a highlighted price is the reference one. */
        operator fun invoke(
            currencyCode: String,
            formatted: CharSequence,
            exact: Double?,
            min: Double?,
            max: Double?,
            priceByBaseUnit: String?,
            isHighlighted: Boolean,
        ): PriceRange = PriceRange(currencyCode, formatted.toString(), exact, min, max, priceByBaseUnit, isHighlighted)
    }
}
