/*
 * Holds one offer shown as a search suggestion, with its brochure, page, offer, publisher, prices
 * and ad data, and sends it through Android Parcels. The secondary constructor builds it from
 * search-result fields: it turns an image URL into a scalable image, leaves publisherName null and
 * uses empty tracking. writeToParcel writes the fields in a fixed order, and the nested creator
 * reads them back in exactly that order, so the two must always change together.
 */
package app.listitems

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.OfferId
import app.brochure7.Placement
import app.brochure7.PublisherId
import tracking.ExternalTracking
import app.category.CategoryItem
import app.viewer.QuameBexModeState
import search.SearchSuggestion

data class OfferSearchSuggestion(
    val brochureId: BrochureId,
    val pageNumber: Int,
    val offerId: OfferId?,
    val offerName: String,
    val offerImage: BrochureImage?,
    val suggestionName: String? = null,
    val publisherId: PublisherId,
    val publisherName: String?,
    val regularPrice: CharSequence?,
    val reducedPrice: CharSequence?,
    val unitPrice: String?,
    val placement: Placement,
    val format: AdFormat,
    val externalTracking: ExternalTracking
) : CategoryItem,
    SearchSuggestion,
    QuameBexModeState,
    Parcelable {

    /**
     * This is declared in the class body, so equals, hashCode, toString and copy ignore it. It is
     * also not written to the parcel, so a restored instance starts at 0.
     */
    var position: Int = 0

    /** A suggestion built from an offer search result, found at [itemPosition] of the results. */
    constructor(
        brochureId: BrochureId,
        brochurePage: Int,
        brochurePublisherId: PublisherId,
        description: String?,
        imageUrl: String?,
        offerName: String,
        offerId: OfferId?,
        regularPrice: CharSequence?,
        reducedPrice: CharSequence?,
        referencePrice: String?,
        placement: Placement,
        adFormat: AdFormat,
        itemPosition: Int,
    ) : this(
        brochureId = brochureId,
        pageNumber = brochurePage,
        offerId = offerId,
        offerName = offerName,
        offerImage = imageUrl?.let { BrochureImage.ScalableImage.fromUrl(it) },
        suggestionName = description,
        publisherId = brochurePublisherId,
        publisherName = null,
        regularPrice = regularPrice,
        reducedPrice = reducedPrice,
        unitPrice = referencePrice,
        placement = placement,
        format = adFormat,
        externalTracking = ExternalTracking.empty(),
    ) {
        // It is set after delegation because position is not a primary-constructor parameter.
        position = itemPosition
    }

    /**
     * The interfaces' name is the offer name, not suggestionName.
     */
    override val name = offerName

    /**
     * The id comes from the brochure, so suggestions for different offers in the same brochure
     * report the same id.
     */
    override val id = brochureId.stringId

    /**
     * Returns 0 because no field needs special marshalling, such as a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each write here has a matching read at the same position in createFromParcel. Inserting
        // or reordering one without the other shifts every later field.
        dest.writeParcelable(brochureId, flags)
        dest.writeInt(pageNumber)
        dest.writeParcelable(offerId, flags)
        dest.writeString(offerName)
        dest.writeParcelable(offerImage, flags)
        dest.writeString(suggestionName)
        dest.writeParcelable(publisherId, flags)
        dest.writeString(publisherName)
        // TextUtils keeps the CharSequence's styling spans, which writeString would drop;
        // CHAR_SEQUENCE_CREATOR reads them back.
        TextUtils.writeToParcel(regularPrice, dest, flags)
        TextUtils.writeToParcel(reducedPrice, dest, flags)
        dest.writeString(unitPrice)
        dest.writeParcelable(placement, flags)
        // The enum is stored by its constant name and rebuilt with valueOf, so a name with no
        // matching constant makes restoring throw.
        dest.writeString(format.name)
        dest.writeParcelable(externalTracking, flags)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable framework
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OfferSearchSuggestion> = OfferSearchSuggestionCreator()
    }

    class OfferSearchSuggestionCreator : Parcelable.Creator<OfferSearchSuggestion> {

        override fun createFromParcel(parcel: Parcel): OfferSearchSuggestion {
            // Arguments go in primary-constructor order. Each non-null !! throws if the parcel
            // holds null for brochureId, offerName, publisherId, placement, format or
            // externalTracking.
            return OfferSearchSuggestion(
                parcel.readParcelable(OfferSearchSuggestion::class.java.classLoader)!!,
                parcel.readInt(),
                parcel.readParcelable(OfferSearchSuggestion::class.java.classLoader),
                parcel.readString()!!,
                parcel.readParcelable(OfferSearchSuggestion::class.java.classLoader),
                parcel.readString(),
                parcel.readParcelable(OfferSearchSuggestion::class.java.classLoader)!!,
                parcel.readString(),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readParcelable(OfferSearchSuggestion::class.java.classLoader)!!,
                AdFormat.valueOf(parcel.readString()!!),
                parcel.readParcelable(OfferSearchSuggestion::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<OfferSearchSuggestion?> {
            // Returns an empty array of the requested size for the framework to fill.
            return arrayOfNulls(size)
        }
    }
}
