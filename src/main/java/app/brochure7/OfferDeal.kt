/*
 * Holds one price of an offer together with its description, legal text, recurrence and
 * loyalty-card terms, and moves it through a Parcel by hand. writeToParcel and CREATOR write and
 * read the same fields in the same order. Enums travel as their names. Equality adds the deal's
 * own fields to PriceItem's check of price and type.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

/**
 * One price of an offer (regular, sale, recommended ...) with the conditions it comes with.
 */
class OfferDeal(
    val priceType: PriceType,
    val description: String,
    val legalConditions: String,
    val recurrence: Recurrence?,
    val loyaltyProgramCardRequired: Boolean,
    val loyaltyProgramName: String?,
    val price: PriceRange?,
) : PriceItem(price, priceType), Parcelable {

    /**
     * PriceItem.equals runs first and also requires the same runtime class, so a plain PriceItem
     * never equals a deal.
     */
    override fun equals(other: Any?): Boolean =
        other is OfferDeal && super.equals(other) && description == other.description &&
            legalConditions == other.legalConditions && recurrence == other.recurrence &&
            loyaltyProgramCardRequired == other.loyaltyProgramCardRequired &&
            loyaltyProgramName == other.loyaltyProgramName

    /**
     * Only description is added to the hash, and equals compares it too, so equal deals always
     * hash alike.
     */
    override fun hashCode(): Int = 31 * super.hashCode() + description.hashCode()

    override fun describeContents(): Int = 0

    /** The order must match [CREATOR]; a missing price or recurrence is written as a 0 flag. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(priceType.name)
        dest.writeString(description)
        dest.writeString(legalConditions)
        // A null recurrence is written as a null string and read back as null.
        dest.writeString(recurrence?.name)
        dest.writeInt(if (loyaltyProgramCardRequired) 1 else 0)
        dest.writeString(loyaltyProgramName)
        if (price == null) dest.writeInt(0) else {
            dest.writeInt(1)
            price.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferDeal> = object : Parcelable.Creator<OfferDeal> {
            // Reads in writeToParcel's order. valueOf throws when a stored name matches no
            // constant.
            override fun createFromParcel(parcel: Parcel): OfferDeal = OfferDeal(
                priceType = PriceType.valueOf(parcel.readString()!!),
                description = parcel.readString()!!,
                legalConditions = parcel.readString()!!,
                recurrence = parcel.readString()?.let { Recurrence.valueOf(it) },
                loyaltyProgramCardRequired = parcel.readInt() != 0,
                loyaltyProgramName = parcel.readString(),
                price = if (parcel.readInt() == 0) null else PriceRange.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int): Array<OfferDeal?> = arrayOfNulls(size)
        }
    }
}
