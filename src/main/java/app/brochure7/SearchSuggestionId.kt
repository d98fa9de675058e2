/*
 * Wraps a search suggestion's string id as an inline value class that an Android Parcel carries as
 * a single string.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmInline

@JvmInline
value class SearchSuggestionId(val stringId: String): Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(stringId)

    override fun describeContents() = 0

    companion object CREATOR: Parcelable.Creator<SearchSuggestionId> {
        /**
         * Relies on a non-null string in the parcel; the !! assertion throws if null was stored
         * instead.
         */
        override fun createFromParcel(source: Parcel): SearchSuggestionId = SearchSuggestionId(source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<SearchSuggestionId>(size)
    }
}
