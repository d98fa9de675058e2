/*
 * Navigation parameters for a publisher page. path builds publisher/ followed by the encoded id,
 * with no query parameters. The Parcelable members write and read only publisherId.
 */
package routes

import android.os.Parcel
import android.os.Parcelable
import com.taltatia.navigation.LaunchParams

/** Opens the page of the publisher [publisherId]. */
data class PublisherRoute(val publisherId: String) : LaunchParams() {

    override fun path(): String = buildPath(
        featurePath = "publisher/${encode(publisherId)}",
        params = emptyMap()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(publisherId)
    }

    class PublisherRouteCreator : Parcelable.Creator<PublisherRoute> {
        override fun createFromParcel(parcel: Parcel): PublisherRoute {
            // A null string read from the parcel becomes an empty publisher id.
            return PublisherRoute(parcel.readString().orEmpty())
        }

        override fun newArray(size: Int): Array<PublisherRoute?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable support looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PublisherRoute> = PublisherRouteCreator()
    }
}
