/*
 * Identifies an offer by its id, the brochure it belongs to and its page number, and parcels them
 * as offerId, brochureId, then page as an int, which createFromParcel reads back in the same
 * order. The companion invoke accepts the names id and pageNumber and forwards them positionally.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class OfferContext constructor(val offerId: OfferId, val brochureId: BrochureId, val page: Int) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        offerId.writeToParcel(dest, flags)
        brochureId.writeToParcel(dest, flags)
        dest.writeInt(page)
    }

    companion object CREATOR : Parcelable.Creator<OfferContext> {
        override fun createFromParcel(parcel: Parcel): OfferContext {
            // The ids are written by calling writeToParcel directly, so no class name precedes
            // them, and they are read back through their creators.
            val offerId = parcelableCreator<OfferId>().createFromParcel(parcel)
            val brochureId = parcelableCreator<BrochureId>().createFromParcel(parcel)
            val page = parcel.readInt()

            return OfferContext(
                offerId = offerId,
                brochureId = brochureId,
                page = page
            )
        }

        override fun newArray(size: Int): Array<OfferContext?> {
            return arrayOfNulls(size)
        }

        operator fun invoke(id: OfferId, brochureId: BrochureId, pageNumber: Int): OfferContext =
            OfferContext(id, brochureId, pageNumber)
    }
}
