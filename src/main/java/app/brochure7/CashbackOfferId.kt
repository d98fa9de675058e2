/*
 * Wraps a cashback offer's string id so it can travel through an Android Parcel as one string.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class CashbackOfferId(val stringId: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stringId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CashbackOfferId> {
        /**
         * Throws if the parcel holds a null string, because the id cannot be null.
         */
        fun readFromParcel(parcel: Parcel) = CashbackOfferId(parcel.readString()!!)
        override fun createFromParcel(parcel: Parcel) = readFromParcel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<CashbackOfferId>(size)
    }
}
