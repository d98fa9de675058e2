/*
 * Moves a store id through a Parcel as its one string. The companion is the Parcelable CREATOR,
 * and toString and value both give the raw id.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

/**
 * Wraps the string so store ids cannot be mixed with other ids.
 */
data class StoreId(val stringId: String) : Parcelable {

    val value: String get() = stringId

    override fun toString(): String = stringId

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(stringId)
    }

    companion object CREATOR : Parcelable.Creator<StoreId> {
        fun create(id: String): StoreId = StoreId(id)

        /**
         * The `!!` is sound because writeToParcel always writes a non-null string.
         */
        override fun createFromParcel(source: Parcel): StoreId = StoreId(source.readString()!!)

        override fun newArray(size: Int): Array<StoreId?> = arrayOfNulls(size)
    }
}
