/*
 * Launch parameters for search suggestions, carrying an optional query. When a query is present it
 * is encoded and appended as a path segment; otherwise the bare feature path is used. Equality,
 * hashing and the parcel form all depend only on the query, which is written and read as a
 * nullable string.
 */
package app.brochure

import android.os.Parcel
import android.os.Parcelable
import com.taltatia.navigation.LaunchParams

class SearchSuggestionsParams(
    val query: String? = null
) : LaunchParams() {
    override fun path(): String {
        // Example: the query tv gives searchsuggestions/ followed by the encoded tv. A null query
        // gives plain searchsuggestions.
        val path = query
            ?.let { encode(it) }
            ?.let { "searchsuggestions/$it" }
            ?: "searchsuggestions"

        return buildPath(
            featurePath = path,
            params = emptyMap()
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchSuggestionsParams) return false

        if (query != other.query) return false

        return true
    }

    override fun hashCode(): Int {
        // A null query hashes to 0, which matches equals treating two null queries as equal.
        return query?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SearchSuggestionsParams(query=$query)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(query)
    }

    class SearchSuggestionsParamsCreator : Parcelable.Creator<SearchSuggestionsParams> {
        override fun createFromParcel(parcel: Parcel): SearchSuggestionsParams {
            // readString returns null where null was written, so a missing query round-trips as
            // null.
            val query = parcel.readString()
            return SearchSuggestionsParams(query)
        }

        override fun newArray(size: Int): Array<SearchSuggestionsParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SearchSuggestionsParams> = SearchSuggestionsParamsCreator()
    }
}
