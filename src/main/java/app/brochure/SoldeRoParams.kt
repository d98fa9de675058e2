/*
 * Launch parameters for the infocenter screen, carrying a list of content ids. Its path comes from
 * its own companion buildPath, which puts every id into one query value instead of a key and value
 * map. The list is parceled as a string list, and equality and hashing both follow the list.
 */
package app.brochure

import android.os.Parcel
import android.os.Parcelable
import com.taltatia.navigation.LaunchParams

class SoldeRoParams(val contentIds: List<String>) : LaunchParams() {
    /**
     * The named arguments path, key and value match the companion buildPath signature.
     */
    override fun path(): String = buildPath(
        path = "infocenter",
        key = "soldeRoParam",
        value = contentIds
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SoldeRoParams) return false

        // List equality is element by element and ordered, so the same ids in a different order
        // are not equal.
        if (contentIds != other.contentIds) return false

        return true
    }

    override fun hashCode(): Int {
        return contentIds.hashCode()
    }

    override fun toString(): String {
        return "SoldeRoParams(contentIds=$contentIds)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The creator reads this back with createStringArrayList, so the two must stay a matching
        // pair.
        dest.writeStringList(contentIds)
    }

    class SoldeRoParamsCreator : Parcelable.Creator<SoldeRoParams> {
        override fun createFromParcel(parcel: Parcel): SoldeRoParams {
            // orEmpty turns a null result into an empty list, so contentIds is never null after
            // unparceling.
            val contentIds = parcel.createStringArrayList()
            return SoldeRoParams(contentIds.orEmpty())
        }

        override fun newArray(size: Int): Array<SoldeRoParams?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SoldeRoParams> = SoldeRoParamsCreator()

        /**
         * Builds a path by appending value to the given path as pairs key and value.
         */
        fun buildPath(path: String, key: String, value: List<String>): String {
            // Values are joined with commas and put after "?" as one pair, e.g. ["a","b"] gives
            // "infocenter?soldeRoParam=a,b". An empty list gives
            // "infocenter?soldeRoParam=".
            val keyAndValue = "$key=${value.joinToString(separator = ",")}"
            return "$path?$keyAndValue"
        }
    }

}
