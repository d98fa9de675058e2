package tracking

import android.os.Parcel
import android.os.Parcelable

/**
 * The third-party tracking URLs of a brochure or offer: [impressions] are called when it is shown,
 * [clicks] when it is opened.
 */
data class ExternalTracking(
    val impressions: List<ExternalTrackingUrl>,
    val clicks: List<OfferItem>,
) : Parcelable {

    /** The impression URLs. */
    val urls: List<ExternalTrackingUrl>
        get() = impressions

    /** The click URLs. */
    val offerItems: List<OfferItem>
        get() = clicks

    fun trackers(): List<ExternalTrackingUrl> = impressions

    /** The impression URLs, as the favorites' impression events name them. */
    fun values(): List<ExternalTrackingUrl> = impressions

    /** The impression URLs, as impression events name them. */
    val externalTrackingUrls: List<ExternalTrackingUrl>
        get() = impressions

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(impressions.map { it.url })
        dest.writeStringList(clicks.map { it.url })
    }

    companion object {
        fun empty(): ExternalTracking = ExternalTracking(emptyList(), emptyList())

        @JvmField
        val CREATOR: Parcelable.Creator<ExternalTracking> = object : Parcelable.Creator<ExternalTracking> {
            // Read in the order writeToParcel writes: impression URLs, then click URLs.
            override fun createFromParcel(parcel: Parcel): ExternalTracking = ExternalTracking(
                parcel.createStringArrayList().orEmpty().map { ExternalTrackingUrl(it) },
                parcel.createStringArrayList().orEmpty().map { OfferItem(it) },
            )

            override fun newArray(size: Int): Array<ExternalTracking?> = arrayOfNulls(size)
        }
    }
}
