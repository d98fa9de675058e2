/*
 * Models brochures in two forms and brochure items in two parcelable forms. Brochure is a sealed
 * base whose fields are all open; SimpleBrochure and BrochureDetail override every one and pass
 * the same values to the base constructor. BrochureItem's variants, a full cover brochure and an
 * offer, travel as Android Parcels: writeToParcel writes fields in a fixed order and the matching
 * CREATOR reads them back in that order, so a change to one side must be mirrored on the other.
 * Both variants spell out equals, hashCode and toString by hand.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import java.time.LocalDateTime
import tracking.ExternalTracking

/**
 * Both variants override each base property and pass the same value up, so reading a field through
 * the base type or through the variant gives the same result. publisher is nullable here; only
 * SimpleBrochure narrows it to non-null.
 */
sealed class Brochure(
    open val id: BrochureId,
    open val title: String,
    open val type: BrochureType,
    open val pageCount: Int,
    open val hideValidityDate: Boolean,
    open val validFrom: LocalDateTime,
    open val validUntil: LocalDateTime,
    open val publishedFrom: LocalDateTime,
    open val publishedUntil: LocalDateTime,
    open val previewImage: BrochureImage,
    open val publisher: Publisher?,
    open val externalTracking: ExternalTracking,
    open val badge: OfferLabel?,
    open val closestStore: ClosestStore?,
) {

    /** The same as [id], under the name the viewer and its loaders use. */
    val brochureId: BrochureId
        get() = id

    /** The same as [hideValidityDate], under the name the viewer uses. */
    val isHideValidityDate: Boolean
        get() = hideValidityDate

    /**
     * Variant whose publisher can't be null and which has no defaults, so every field must be
     * given; as a data class, its equality and copy cover all fourteen constructor fields.
     */
    data class SimpleBrochure(
        override val id: BrochureId,
        override val title: String,
        override val type: BrochureType,
        override val pageCount: Int,
        override val hideValidityDate: Boolean,
        override val validFrom: LocalDateTime,
        override val validUntil: LocalDateTime,
        override val publishedFrom: LocalDateTime,
        override val publishedUntil: LocalDateTime,
        override val previewImage: BrochureImage,
        override val publisher: Publisher,
        override val externalTracking: ExternalTracking,
        override val badge: OfferLabel?,
        override val closestStore: ClosestStore?,
    ) : Brochure(
        id = id, title = title, type = type, pageCount = pageCount,
        hideValidityDate = hideValidityDate, validFrom = validFrom,
        validUntil = validUntil, publishedFrom = publishedFrom, publishedUntil = publishedUntil,
        previewImage = previewImage, publisher = publisher, externalTracking = externalTracking,
        badge = badge, closestStore = closestStore
    )

    /**
     * publisher and closestStore default to null, and three extra fields sit outside the base.
     * showPremiumPanel and isPremiumRetailer are nullable Booleans, so callers must treat null as
     * a third state; the defaults are false, null and false.
     */
    data class BrochureDetail(
        override val id: BrochureId,
        override val title: String,
        override val type: BrochureType,
        override val pageCount: Int,
        override val hideValidityDate: Boolean,
        override val validFrom: LocalDateTime,
        override val validUntil: LocalDateTime,
        override val publishedFrom: LocalDateTime,
        override val publishedUntil: LocalDateTime,
        override val previewImage: BrochureImage,
        override val publisher: Publisher? = null,
        override val externalTracking: ExternalTracking,
        override val badge: OfferLabel?,
        override val closestStore: ClosestStore? = null,
        val showPremiumPanel: Boolean? = false,
        val isPremiumRetailer: Boolean? = null,
        val hasOffers: Boolean = false,
    ) : Brochure(
        id = id, title = title, type = type, pageCount = pageCount,
        hideValidityDate = hideValidityDate,
        validFrom = validFrom, validUntil = validUntil,
        publishedFrom = publishedFrom, publishedUntil = publishedUntil, previewImage = previewImage,
        publisher = publisher, externalTracking = externalTracking, badge = badge,
        closestStore = closestStore,
    )
}

/**
 * Sealed, so a when over BrochureItem can cover FullCoverBrochure and Offer without an else
 * branch.
 */
sealed class BrochureItem {

    /**
     * The internal constructor with ConsistentCopyVisibility makes the generated copy internal
     * too, so outside the module an instance can't be built or copied directly, only read from a
     * Parcel through CREATOR.
     */
    @ConsistentCopyVisibility
    data class FullCoverBrochure internal constructor(
        val id: BrochureId,

        val previewImage: BrochureImage,

        val publisherId: PublisherId,

        val publisherName: String,

        val title: String,

        val isDynamic: Boolean,

        /**
         * Whether the validity text of the brochure shall be hidden.
         */
        val hideValidityText: Boolean,
        val externalTracking: ExternalTracking
    ): BrochureItem(), Parcelable {

        companion object {
            /**
             * Android looks up a static field named CREATOR to unparcel this class; JvmField
             * exposes the companion property as that field rather than behind a getter.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FullCoverBrochure> = object : Parcelable.Creator<FullCoverBrochure> {
                override fun createFromParcel(parcel: Parcel): FullCoverBrochure {
                    // Reads in exactly the order writeToParcel writes. Booleans come back as ints,
                    // where non-zero means true. The !! calls throw if a null image or string is
                    // read, so a missing required value fails here rather than later.
                    return FullCoverBrochure(
                        parcelableCreator<BrochureId>().createFromParcel(parcel),
                        parcel.readParcelable<BrochureImage>(FullCoverBrochure::class.java.classLoader)!!,
                        PublisherId.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt() != 0,
                        parcel.readInt() != 0,
                        ExternalTracking.CREATOR.createFromParcel(parcel)
                    )
                }

                override fun newArray(size: Int): Array<FullCoverBrochure?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * id, publisherId and externalTracking are written inline and read back through their own
         * creators, with no class name. previewImage goes through writeParcelable, which stores
         * its concrete class so the reader can tell the BrochureImage variants apart. Each Boolean
         * becomes 1 or 0.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            id.writeToParcel(dest, flags)
            dest.writeParcelable(previewImage, flags)
            publisherId.writeToParcel(dest, flags)
            dest.writeString(publisherName)
            dest.writeString(title)
            dest.writeInt(if (isDynamic) 1 else 0)
            dest.writeInt(if (hideValidityText) 1 else 0)
            externalTracking.writeToParcel(dest, flags)
        }

        /**
         * Compares the eight constructor fields in order; a field added to the class must be added
         * here and to hashCode, or equal items could hash differently.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FullCoverBrochure) return false

            if (id != other.id) return false
            if (previewImage != other.previewImage) return false
            if (publisherId != other.publisherId) return false
            if (publisherName != other.publisherName) return false
            if (title != other.title) return false
            if (isDynamic != other.isDynamic) return false
            if (hideValidityText != other.hideValidityText) return false
            if (externalTracking != other.externalTracking) return false

            return true
        }

        override fun hashCode(): Int {
            // Folds the fields with a multiply-by-31 step: with only id and previewImage the
            // result would be 31 * id.hashCode() + previewImage.hashCode(), and each further field
            // multiplies the running total by 31 again.
            var result = id.hashCode()
            result = 31 * result + previewImage.hashCode()
            result = 31 * result + publisherId.hashCode()
            result = 31 * result + publisherName.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + isDynamic.hashCode()
            result = 31 * result + hideValidityText.hashCode()
            result = 31 * result + externalTracking.hashCode()
            return result
        }

        override fun toString(): String {
            return "FullCoverBrochure(id=$id, previewImage=$previewImage, publisherId=$publisherId, publisherName=$publisherName, title=$title, isDynamic=$isDynamic, hideValidityText=$hideValidityText, externalTracking=$externalTracking)"
        }

    }

    /**
     * Offer item in which the retailer name, both price ranges and the unit price may be missing;
     * like FullCoverBrochure, only module code can construct or copy it.
     */
    @ConsistentCopyVisibility
    data class Offer internal constructor(
        val offerContext: OfferContext,
        val image: BrochureImage,
        val name: String,
        val retailerName: String?,

        val discountedPriceRange: PriceRange?,
        val regularPriceRange: PriceRange?,
        val unitPrice: String?,

        val publisherId: PublisherId,
        val isDynamic: Boolean,
        val externalTracking: ExternalTracking
    ): BrochureItem(), Parcelable {

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Offer> = object : Parcelable.Creator<Offer> {
                override fun createFromParcel(parcel: Parcel): Offer {
                    // Mirrors writeToParcel. Each price range is preceded by a flag int, where 0
                    // means null with no further data, so the flag must be read before deciding
                    // whether to read a range. retailerName and unitPrice use a plain readString,
                    // which may return null; name is forced non-null.
                    return Offer(
                        OfferContext.CREATOR.createFromParcel(parcel),
                        parcel.readParcelable<BrochureImage>(Offer::class.java.classLoader)!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        if (parcel.readInt() == 0) null else PriceRange.CREATOR.createFromParcel(parcel),
                        if (parcel.readInt() == 0) null else PriceRange.CREATOR.createFromParcel(parcel),
                        parcel.readString(),
                        PublisherId.CREATOR.createFromParcel(parcel),
                        parcel.readInt() != 0,
                        ExternalTracking.CREATOR.createFromParcel(parcel),
                    )
                }

                override fun newArray(size: Int): Array<Offer?> {
                    return arrayOfNulls(size)
                }
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            offerContext.writeToParcel(dest, flags)
            dest.writeParcelable(image, flags)
            dest.writeString(name)
            dest.writeString(retailerName)

            // A presence flag precedes each optional range: 0 alone for null, or 1 followed by the
            // range's fields. Without the flag, every later field would shift for the reader.
            if (discountedPriceRange == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                discountedPriceRange.writeToParcel(dest, flags)
            }

            if (regularPriceRange == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                regularPriceRange.writeToParcel(dest, flags)
            }

            // writeString accepts null directly, so the nullable strings need no flag.
            dest.writeString(unitPrice)

            publisherId.writeToParcel(dest, flags)
            dest.writeInt(if (isDynamic) 1 else 0)
            externalTracking.writeToParcel(dest, flags)
        }

        /**
         * Field-by-field equality over all ten properties; nullable fields compare equal when both
         * are null.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Offer) return false

            if (offerContext != other.offerContext) return false
            if (image != other.image) return false
            if (name != other.name) return false
            if (retailerName != other.retailerName) return false
            if (discountedPriceRange != other.discountedPriceRange) return false
            if (regularPriceRange != other.regularPriceRange) return false
            if (unitPrice != other.unitPrice) return false
            if (publisherId != other.publisherId) return false
            if (isDynamic != other.isDynamic) return false
            if (externalTracking != other.externalTracking) return false

            return true
        }

        override fun hashCode(): Int {
            var result = offerContext.hashCode()
            result = 31 * result + image.hashCode()
            result = 31 * result + name.hashCode()
            // A null field adds 0 to the hash, which fits with equals treating two nulls as equal.
            result = 31 * result + (retailerName?.hashCode() ?: 0)
            result = 31 * result + (discountedPriceRange?.hashCode() ?: 0)
            result = 31 * result + (regularPriceRange?.hashCode() ?: 0)
            result = 31 * result + (unitPrice?.hashCode() ?: 0)
            result = 31 * result + publisherId.hashCode()
            result = 31 * result + isDynamic.hashCode()
            result = 31 * result + externalTracking.hashCode()
            return result
        }

        override fun toString(): String {
            return "Offer(offerContext=$offerContext, image=$image, name=$name, retailerName=$retailerName, discountedPriceRange=$discountedPriceRange, regularPriceRange=$regularPriceRange, unitPrice=$unitPrice, publisherId=$publisherId, isDynamic=$isDynamic, externalTracking=$externalTracking)"
        }
    }
}
