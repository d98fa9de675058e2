/*
 * Wraps a publisher's string id so it crosses an Android Parcel as one string, written by
 * writeToParcel and read back by CREATOR.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable

@JvmInline
value class PublisherId(val stringId: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stringId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PublisherId> {
        /**
         * Throws on a null string.
         */
        fun readFromParcel(parcel: Parcel) = PublisherId(parcel.readString()!!)
        override fun createFromParcel(parcel: Parcel) = readFromParcel(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PublisherId>(size)
    }
}
