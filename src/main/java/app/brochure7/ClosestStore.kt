/*
 * Holds a store's id, coordinates and address, and writes them to a Parcel field by field.
 * createFromParcel must read them back in exactly the same order, so any field added or moved has
 * to change in both methods together.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

data class ClosestStore(
    val id: StoreId,
    val latitude: Double,
    val longitude: Double,
    val street: String,
    val streetNumber: String?,
    val zip: String,
    val city: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        id.writeToParcel(dest, flags)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(street)
        // This is the only nullable field; writeString takes null and readString returns it
        // unchanged.
        dest.writeString(streetNumber)
        dest.writeString(zip)
        dest.writeString(city)
    }

    companion object CREATOR : Parcelable.Creator<ClosestStore> {
        /**
         * Street, zip and city are asserted non-null on read, so a parcel holding null in any of
         * those positions throws.
         */
        override fun createFromParcel(source: Parcel): ClosestStore = ClosestStore(
            id = StoreId.CREATOR.createFromParcel(source),
            latitude = source.readDouble(),
            longitude = source.readDouble(),
            street = source.readString()!!,
            streetNumber = source.readString(),
            zip = source.readString()!!,
            city = source.readString()!!
        )

        override fun newArray(size: Int): Array<ClosestStore?> = arrayOfNulls(size)
    }
}
