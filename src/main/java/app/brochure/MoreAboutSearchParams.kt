/*
 * Launch parameters for the more-about-search screen, held as a single object with no arguments.
 * Its path is a fixed feature path with no query parameters, and its parcel form is one int that
 * the creator reads and discards.
 */
package app.brochure

import android.os.Parcel
import android.os.Parcelable
import com.taltatia.navigation.LaunchParams

data object MoreAboutSearchParams : LaunchParams() {

    override fun path() = buildPath(
        featurePath = "moreaboutsearch",
        params = emptyMap()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class MoreAboutSearchParamsCreator : Parcelable.Creator<MoreAboutSearchParams> {
        override fun createFromParcel(parcel: Parcel): MoreAboutSearchParams {
            // The int is consumed only to keep the parcel position in step with writeToParcel. The
            // same object is returned whatever the value is.
            parcel.readInt()

            return MoreAboutSearchParams
        }

        override fun newArray(size: Int): Array<MoreAboutSearchParams?> {
            return arrayOfNulls(size)
        }
    }

    @JvmField
    val CREATOR: Parcelable.Creator<MoreAboutSearchParams> = MoreAboutSearchParamsCreator()
}
