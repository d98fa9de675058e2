/*
 * Holds one brochure offer: its texts, images, publisher, position and size on the page (x, y,
 * width, height), products and price deals, and lets Android pass it between components through a
 * Parcel. The three lazy price properties derive a summary from deals on first read; priceSummary
 * reads the other two, and because all three are lazy their declaration order does not matter.
 * Serialization is written by hand, so writeToParcel and CREATOR.createFromParcel must handle the
 * same fields in the same order. The companion invoke builds an Offer from mapper-side parameter
 * names by passing them on positionally, so reordering same-typed constructor parameters such as
 * the four Floats would silently swap values.
 */
package app.brochure7

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator
import app.brochure7.Product
import tracking.ExternalTracking

data class Offer(
    val offerContext: OfferContext,
    val name: String,
    val macroMessage: String?,
    val imageFromBrochure: BrochureImage,
    val images: List<BrochureImage>,
    val publisherId: PublisherId,
    val publisherName: String,
    val brandName: String,
    val linkouts: List<OfferLinkout>,
    val categories: List<String>,
    val categoryPaths: List<List<String>>,
    val tags: String?,
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float,
    val products: List<Product>,
    val deals: List<OfferDeal>,
    val isPartOfJalviLio: Boolean,
    val externalTracking: ExternalTracking,
) : Parcelable {

    /**
     * Declared in the class body, so these values are left out of equals, hashCode, copy and the
     * parcel; each copied or unparcelled Offer computes them again on first read.
     */
    val priceSummary: Price? by lazy { computePriceSummary() }
    val recommendedPrice: PriceRange? by lazy { computeRecommendedPrice() }
    val lowestPrice: PriceRange? by lazy { computeLowestPrice() }

    /** The prices of the offer's deals, each with its unit price. */
    val unitPrices: List<OfferDeal>
        get() = deals

    /** The offer's deals as the price selectors read them. */
    val prices: List<OfferDeal>
        get() = deals

    /** The image cut from the brochure page, shown when the offer has no product images. */
    val defaultImage: BrochureImage
        get() = imageFromBrochure

    val jalviLio: Boolean
        get() = isPartOfJalviLio

    private fun computePriceSummary(): Price? {
        val recommended = recommendedPrice
        val lowest = lowestPrice

        // Example: a recommended retail price deal of 7.0 plus a deal of another type at 4.99
        // gives Discounted(current = 4.99, original = 7.0); with only one of the two prices the
        // result is Simple, and with neither it is null.
        return when {
            recommended != null && lowest != null ->
                Price.Discounted(
                    current = lowest,
                    original = recommended
                )

            recommended != null -> Price.Simple(recommended)
            lowest != null -> Price.Simple(lowest)
            else -> null
        }
    }

    // Recommended retail price deal, falling back to the regular price deal
    private fun computeRecommendedPrice(): PriceRange? {
        // Takes the first match in list order, so deals [REGULAR 5.0, RECOMMENDED_RETAIL 7.0] give
        // 7.0, and a list with neither type gives null.
        return (deals
            .firstOrNull { it.type == PriceType.RECOMMENDED_RETAIL_PRICE }
            ?: deals.firstOrNull { it.type == PriceType.REGULAR_PRICE })
            ?.priceRange
    }

    private fun computeLowestPrice(): PriceRange? {
        // Keeps deals of every other type, drops those whose value is exactly 0.0, sorts ascending
        // and takes the first: values 3.0, 0.0 and 2.5 give 2.5. An empty list, or one holding
        // only regular and recommended deals, gives null.
        return deals
            .filterNot { it.type == PriceType.REGULAR_PRICE || it.type == PriceType.RECOMMENDED_RETAIL_PRICE }
            .filter { it?.priceRange?.value != 0.0 }
            .sortedWith(PriceComparator())
            .firstOrNull()
            ?.priceRange
    }

    //Comparator to compare on offer deals based on amount
    private class PriceComparator : Comparator<OfferDeal?> {
        /**
         * compareValues orders a null value before any number, so a deal without a priceRange
         * sorts to the front.
         */
        override fun compare(lhs: OfferDeal?, rhs: OfferDeal?): Int =
            compareValues(
                lhs?.priceRange?.value,
                rhs?.priceRange?.value
            )
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order is the wire format: createFromParcel reads in exactly this order, so adding,
     * removing or moving a write without the matching read shifts every later field. Lists go out
     * as a count followed by their items, e.g. two images write 2 and then two parcelables.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        offerContext.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeString(macroMessage)
        dest.writeParcelable(imageFromBrochure, flags)
        dest.writeInt(images.size)
        images.forEach { dest.writeParcelable(it, flags) }
        publisherId.writeToParcel(dest, flags)
        dest.writeString(publisherName)
        dest.writeString(brandName)

        dest.writeInt(linkouts.size)
        linkouts.forEach { linkout ->
            linkout.writeToParcel(dest, flags)
        }

        // writeStringList stores its own length, so no separate count is written here;
        // categoryPaths gets an outer count and each inner list carries its own length.
        dest.writeStringList(categories)

        dest.writeInt(categoryPaths.size)
        categoryPaths.forEach { path ->
            dest.writeStringList(path)
        }

        dest.writeString(tags)
        dest.writeFloat(x)
        dest.writeFloat(y)
        dest.writeFloat(width)
        dest.writeFloat(height)

        dest.writeInt(products.size)
        products.forEach { product ->
            product.writeToParcel(dest, flags)
        }

        dest.writeInt(deals.size)
        deals.forEach { deal ->
            deal.writeToParcel(dest, flags)
        }

        // Stored as the int 1 or 0; the reader treats any nonzero value as true.
        dest.writeInt(if (isPartOfJalviLio) 1 else 0)

        externalTracking.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<Offer> {

        override fun createFromParcel(parcel: Parcel): Offer {
            val offerContext = OfferContext.CREATOR.createFromParcel(parcel)
            // The !! throws if the parcel holds null where a non-null field is expected.
            val name = parcel.readString()!!
            val macroMessage = parcel.readString()
            // readParcelable needs a class loader to find the BrochureImage creator; Offer's own
            // loader is used.
            val imageFromBrochure = parcel.readParcelable<BrochureImage>(Offer::class.java.classLoader)!!

            val imagesCount = parcel.readInt()
            // The initializer runs once per index in order, so each call consumes the next image
            // in the parcel.
            val images = List(imagesCount) {
                parcel.readParcelable<BrochureImage>(Offer::class.java.classLoader)!!
            }

            val publisherId = PublisherId.CREATOR.createFromParcel(parcel)
            val publisherName = parcel.readString()!!
            val brandName = parcel.readString()!!

            val linkoutsSize = parcel.readInt()

            val linkouts = MutableList(linkoutsSize) {
                parcelableCreator<OfferLinkout>().createFromParcel(parcel)
            }

            val categories = parcel.createStringArrayList()!!

            val categoryPathsSize = parcel.readInt()

            val categoryPaths = MutableList(categoryPathsSize) {
                parcel.createStringArrayList()!!
            }

            val tags = parcel.readString()
            val x = parcel.readFloat()
            val y = parcel.readFloat()
            val width = parcel.readFloat()
            val height = parcel.readFloat()

            val productsSize = parcel.readInt()

            val products = MutableList(productsSize) {
                Product.CREATOR.createFromParcel(parcel)
            }

            val dealsSize = parcel.readInt()

            val deals = MutableList(dealsSize) {
                OfferDeal.CREATOR.createFromParcel(parcel)
            }

            val isPartOfJalviLio = parcel.readInt() != 0

            val externalTracking = ExternalTracking.CREATOR.createFromParcel(parcel)

            return Offer(
                offerContext = offerContext,
                name = name,
                macroMessage = macroMessage,
                imageFromBrochure = imageFromBrochure,
                images = images,
                publisherId = publisherId,
                publisherName = publisherName,
                brandName = brandName,
                linkouts = linkouts,
                categories = categories,
                categoryPaths = categoryPaths,
                tags = tags,
                x = x,
                y = y,
                width = width,
                height = height,
                products = products,
                deals = deals,
                isPartOfJalviLio = isPartOfJalviLio,
                externalTracking = externalTracking,
            )
        }

        /**
         * Parcel uses this for arrays of offers; every slot starts null.
         */
        override fun newArray(size: Int): Array<Offer?> {
            return arrayOfNulls(size)
        }

        /** The mappers name the parameters after the API fields. */
        operator fun invoke(
            context: OfferContext,
            title: String,
            macroMessage: String?,
            image: BrochureImage,
            productImages: List<BrochureImage>,
            publisherId: PublisherId,
            publisherName: String,
            brandName: String,
            linkouts: List<OfferLinkout>,
            productCategories: List<String>,
            productCategoryPaths: List<List<String>>,
            productCategoryNames: String?,
            left: Float,
            top: Float,
            width: Float,
            height: Float,
            products: List<Product>,
            deals: List<OfferDeal>,
            isDynamic: Boolean,
            trackingInfo: ExternalTracking,
        ): Offer = Offer(
            context, title, macroMessage, image, productImages, publisherId, publisherName, brandName, linkouts,
            productCategories, productCategoryPaths, productCategoryNames, left, top, width, height, products, deals,
            isDynamic, trackingInfo,
        )
    }
}
