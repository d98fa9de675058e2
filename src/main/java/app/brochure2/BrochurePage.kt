/*
 * Holds one page of a brochure: its number, three image URLs at different sizes, its linkouts and
 * its offer overlays, and sends it across Android Parcels. writeToParcel and BrochurePageCreator
 * must agree field for field and in the same order, because a Parcel is a flat stream with no
 * field names. Equality and hashing cover all seven properties.
 */
package app.brochure2

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.brochure7.BrochureId

class BrochurePage(
    val brochureId: BrochureId,
    val pageNumber: Int,
    val previewImageUrl: String,
    val normalImageUrl: String,
    val zoomImageUrl: String,
    val linkouts: List<Linkout>,
    val offers: List<OverlayOffer>
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order is id, page number, the three URLs, then each list as a count followed by
     * its elements; createFromParcel reads in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(brochureId, flags)

        dest.writeInt(pageNumber)

        dest.writeString(previewImageUrl)
        dest.writeString(normalImageUrl)
        dest.writeString(zoomImageUrl)

        // The size prefix tells the reader how many records follow. For example, a page with 2
        // linkouts and 0 offers writes 2, two linkout records, then 0, and the reader loops twice
        // and then builds an empty offers list.
        dest.writeInt(linkouts.size)

        linkouts.forEach {
            it.writeToParcel(dest, flags)
        }

        dest.writeInt(offers.size)

        offers.forEach {
            it.writeToParcel(dest, flags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BrochurePage) return false

        return brochureId == other.brochureId
                && pageNumber == other.pageNumber
                && previewImageUrl == other.previewImageUrl
                && normalImageUrl == other.normalImageUrl
                && zoomImageUrl == other.zoomImageUrl
                && linkouts == other.linkouts
                && offers == other.offers
    }

    override fun hashCode(): Int {
        var result = brochureId.hashCode()
        result = 31 * result + pageNumber.hashCode()
        result = 31 * result + previewImageUrl.hashCode()
        result = 31 * result + normalImageUrl.hashCode()
        result = 31 * result + zoomImageUrl.hashCode()
        result = 31 * result + linkouts.hashCode()
        result = 31 * result + offers.hashCode()
        return result
    }

    override fun toString(): String {
        return "BrochurePageViewModel(brochureId=$brochureId, pageNumber=$pageNumber, previewImageUrl=$previewImageUrl, normalImageUrl=$normalImageUrl, zoomImageUrl=$zoomImageUrl, linkouts=$linkouts, offers=$offers)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BrochurePage> = BrochurePageCreator()
    }

    class BrochurePageCreator : Parcelable.Creator<BrochurePage> {
        override fun createFromParcel(parcel: Parcel): BrochurePage {
            // The non-null assertions mean a parcel holding a null id or URL throws here instead
            // of producing a page with missing data.
            val brochureId: BrochureId = parcel.readParcelable(BrochurePage::class.java.classLoader)!!
            val pageNumber = parcel.readInt()
            val previewImageUrl = parcel.readString()!!
            val normalImageUrl = parcel.readString()!!
            val zoomImageUrl = parcel.readString()!!

            val linkoutsSize = parcel.readInt()

            // Presizing with the count read from the parcel avoids regrowing the list while the
            // elements are appended.
            val linkouts = ArrayList<Linkout>(linkoutsSize)

            repeat(linkoutsSize) {
                linkouts += Linkout.CREATOR.createFromParcel(parcel)
            }

            val offersSize = parcel.readInt()

            val offers = ArrayList<OverlayOffer>(offersSize)

            repeat(offersSize) {
                // OverlayOffer's parcel code is generated by @Parcelize, so its own generated
                // creator is used to read back what its generated writeToParcel wrote.
                offers += parcelableCreator<OverlayOffer>().createFromParcel(parcel)
            }

            return BrochurePage(
                brochureId = brochureId,
                pageNumber = pageNumber,
                previewImageUrl = previewImageUrl,
                normalImageUrl = normalImageUrl,
                zoomImageUrl = zoomImageUrl,
                linkouts = linkouts,
                offers = offers
            )
        }

        override fun newArray(size: Int): Array<BrochurePage?> = arrayOfNulls(size)
    }
}
