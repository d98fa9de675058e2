/*
 * Wraps a string id as an inline value class that an Android Parcel carries as a single string.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class DclId(val stringId: String): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(stringId)

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<DclId> {
        /**
         * Throws when the parcel holds null where the id string should be.
         */
        override fun createFromParcel(source: Parcel): DclId = DclId(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<DclId>(size)
    }
}
