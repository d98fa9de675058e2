/*
 * Wraps a category's string id as an inline value class that an Android Parcel carries as a single
 * string.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class CategoryId(val stringId: String): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(stringId)

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<CategoryId> {
        /**
         * Expects writeToParcel to have written a non-null string; a null read throws because of
         * the !! assertion.
         */
        override fun createFromParcel(source: Parcel): CategoryId = CategoryId(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<CategoryId>(size)
    }
}
