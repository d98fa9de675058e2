/*
 * Carries the arguments for opening a brochure and turns them into two forms: a route url with
 * query parameters, and a Parcel. Callers build it through the primary constructor or one of four
 * secondary constructors, each mapping its own parameter names onto the same properties. The url
 * getter puts the brochure id, page and offer id into the path, and the other fields, page
 * included and the offer-click flag left out, into a map whose null entries are dropped.
 * writeToParcel and CREATOR.createFromParcel walk the fields in one fixed order, so the two must
 * change together.
 */
package app.brochure

import android.os.Parcel
import android.os.Parcelable
import app.brochure7.AdFormat
import app.brochure7.BrochureId
import app.brochure7.BrochureType
import app.brochure7.FavoriteIdUtils
import app.brochure7.OfferId
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.brochure7.StoreId
import app.brochure7.serialize as toApiValue
import app.brochure7.serialize as toWireName
import com.taltatia.navigation.LaunchParams
import kotlinx.parcelize.parcelableCreator

/**
 * Nine properties are required; the other sixteen default to null, or false for
 * isOfferClickTracked. As a data class, equals, hashCode and copy cover all 25, so two launches
 * that differ only in latitude are unequal.
 */
data class QuameBexParams(
    val brochureId: BrochureId,
    val isJalviLio: Boolean,
    val pageType: String,
    val sourceAdFormat: AdFormat,
    val sourcePlacement: Placement,
    val sourceElement: String,
    val sourceFeature: String,
    val sourcePosition: Int? = null,
    val cameFrom: BrochureSource,
    val previewUrl: String,
    val page: Int? = null,
    val offerId: OfferId? = null,
    val isOfferClickTracked: Boolean = false,
    val referrer: String? = null,
    val contentOrigin: String? = null,
    val searchId: String? = null,
    val favoriteType: SourceType? = null,
    val badge: OfferLabel? = null,
    val storeId: StoreId? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val nextBrochuresQueue: NextBrochuresQueue? = null,
    val publisherId: PublisherId? = null,
    val favoriteId: FavoriteIdUtils? = null,
    val childFeature: String? = null,
) : LaunchParams() {

    /**
     * The launch from the favorites screen (FavoritesViewModel): [brochureId] names the brochure
     * ([contentId] when not given), a dynamic [displayFormat] opens it in the JalviLio viewer,
     * [sourceScreen] is the referrer, [sourceCarousel] the child feature, and [isOffer] says the
     * offer click was already tracked. [isPremium] and [trackingSorting] have no field here.
     */
    constructor(
        contentId: String,
        isPremium: Boolean,
        pageType: String,
        sourceAdFormat: AdFormat,
        sourcePlacement: Placement,
        sourceElement: String,
        sourceScreen: String,
        launchSource: BrochureSource,
        previewUrl: String,
        pageNumber: Int?,
        sourceFeature: String,
        trackingSorting: String,
        brochureType: SourceType? = null,
        displayFormat: BrochureType? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        nextBrochures: NextBrochuresQueue? = null,
        publisherId: PublisherId? = null,
        brochureId: String = contentId,
        sourceCarousel: String? = null,
        offerId: OfferId? = null,
        isOffer: Boolean = false,
    ) : this(
        brochureId = BrochureId(brochureId),
        isJalviLio = displayFormat == BrochureType.DYNAMIC,
        pageType = pageType,
        sourceAdFormat = sourceAdFormat,
        sourcePlacement = sourcePlacement,
        sourceElement = sourceElement,
        sourceFeature = sourceFeature,
        cameFrom = launchSource,
        previewUrl = previewUrl,
        page = pageNumber,
        offerId = offerId,
        isOfferClickTracked = isOffer,
        referrer = sourceScreen,
        favoriteType = brochureType,
        latitude = latitude,
        longitude = longitude,
        nextBrochuresQueue = nextBrochures,
        publisherId = publisherId,
        childFeature = sourceCarousel,
    )

    /**
     * The launch from a unified search result (ContentItemClickHandler): [adPlacement] is the
     * result's placement, [element] the element ("brochure" or "offer"), [screenName] the
     * feature, [contentOrigin] the content origin and [referrer] the referrer.
     */
    constructor(
        brochureId: BrochureId,
        jalviLio: Boolean,
        type: String,
        adFormat: AdFormat,
        adPlacement: Placement,
        element: String,
        screenName: String,
        position: Int,
        origin: BrochureSource,
        previewUrl: String,
        page: Int?,
        contentOrigin: String,
        referrer: String,
        searchId: String?,
        badge: OfferLabel?,
        offerId: OfferId? = null,
    ) : this(
        brochureId = brochureId,
        isJalviLio = jalviLio,
        pageType = type,
        sourceAdFormat = adFormat,
        sourcePlacement = adPlacement,
        sourceElement = element,
        sourceFeature = screenName,
        sourcePosition = position,
        cameFrom = origin,
        previewUrl = previewUrl,
        page = page,
        offerId = offerId,
        referrer = referrer,
        contentOrigin = contentOrigin,
        searchId = searchId,
        badge = badge,
    )

    /**
     * The launch of a recommended brochure (GenericBrochureHandler): [brochureId] and [publisherId]
     * name the brochure, [pageType] is the referring page, [element] and [feature] the tracked
     * source and [trackingInfo] its ad format and placement. [publisherName] and [title] have no
     * field here.
     */
    constructor(
        brochureId: String,
        publisherId: String,
        pageType: String,
        publisherName: String,
        title: String,
        element: String,
        feature: String,
        brochureSource: BrochureSource,
        pageNumber: Int,
        trackingInfo: brochure.BrochureItem.TrackingInfo,
    ) : this(
        brochureId = BrochureId(brochureId),
        isJalviLio = false,
        pageType = pageType,
        sourceAdFormat = trackingInfo.adFormat,
        sourcePlacement = trackingInfo.placement,
        sourceElement = element,
        sourceFeature = feature,
        cameFrom = brochureSource,
        previewUrl = "",
        page = pageNumber,
        referrer = pageType,
        publisherId = PublisherId(publisherId),
    )

    /** The params under the names of their url parameters, as the brochure routes read them. */
    constructor(
        id: BrochureId,
        isDynamic: Boolean,
        pageType: String,
        adFormat: AdFormat,
        adPlacement: Placement,
        element: String,
        featureName: String,
        cameFrom: BrochureSource,
        source: Int? = null,
        previewUrl: String,
        pageIndex: Int? = null,
        referrer: String? = null,
        productId: OfferId? = null,
        contentOrigin: String? = null,
        searchId: String? = null,
        favoriteType: SourceType? = null,
        badge: OfferLabel? = null,
        storeId: StoreId? = null,
        latitude: Double? = null,
        longitude: Double? = null,
        queue: NextBrochuresQueue? = null,
        publisherId: PublisherId? = null,
        favoriteId: FavoriteIdUtils? = null,
        childFeature: String? = null,
    ) : this(
        brochureId = id,
        isJalviLio = isDynamic,
        pageType = pageType,
        sourceAdFormat = adFormat,
        sourcePlacement = adPlacement,
        sourceElement = element,
        sourceFeature = featureName,
        sourcePosition = source,
        cameFrom = cameFrom,
        previewUrl = previewUrl,
        page = pageIndex,
        offerId = productId,
        referrer = referrer,
        contentOrigin = contentOrigin,
        searchId = searchId,
        favoriteType = favoriteType,
        badge = badge,
        storeId = storeId,
        latitude = latitude,
        longitude = longitude,
        nextBrochuresQueue = queue,
        publisherId = publisherId,
        favoriteId = favoriteId,
        childFeature = childFeature,
    )

    /**
     * Rebuilt from the current property values on every read; nothing is cached.
     */
    override val url: String
        get() {
            // Both mapOf and withoutNullValues keep insertion order, so the map handed to
            // UrlFactory follows this listing. Safe calls such as sourcePosition?.toString() yield
            // null, not the text "null", so an unset field drops out entirely. Enums go in by
            // constant name, so cameFrom appears as "ShoppingList", not in its serialize() form.
            val params = mapOf(
                "isDynamic" to isJalviLio.toString(),
                "pageType" to pageType,
                "adFormat" to sourceAdFormat.name,
                "adPlacement" to sourcePlacement.toParamValue(),
                "element" to sourceElement,
                "feature" to sourceFeature,
                "sourcePosition" to sourcePosition?.toString(),
                "cameFrom" to cameFrom.name,
                "previewUrl" to previewUrl,
                "page" to page?.toString(),
                "referrer" to referrer,
                "contentOrigin" to contentOrigin,
                "searchId" to searchId,
                "favoriteType" to favoriteType?.toWireName(),
                "badge" to badge?.toApiValue(),
                "storeId" to storeId?.stringId,
                "latitude" to latitude?.toString(),
                "longitude" to longitude?.toString(),
                "queue" to nextBrochuresQueue?.formatQueue(),
                "publisherId" to publisherId?.stringId,
                "favoriteId" to favoriteId?.stringId,
                "childFeature" to childFeature,
            ).withoutNullValues()
            // brochureId appears only in the path. With stringIds "42" and "7", page 3 and an
            // offer give brochure/42/3/7, and page 3 without an offer gives brochure/42/3. With
            // page null the path is brochure/42 even when an offer is set, and because the map has
            // no offer key, the offer id is then absent from the url. In both paged cases page is
            // also sent as the "page" parameter.
            return when {
                offerId != null && page != null -> LaunchParams.UrlFactory.create("brochure/${brochureId.stringId}/$page/${offerId.stringId}", params)
                offerId == null && page != null -> LaunchParams.UrlFactory.create("brochure/${brochureId.stringId}/$page", params)
                else -> LaunchParams.UrlFactory.create("brochure/${brochureId.stringId}", params)
            }
        }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcel looks up
     * when it rebuilds this type by class name.
     */
    companion object CREATOR : Parcelable.Creator<QuameBexParams> {
        /**
         * Reads values in exactly the order writeToParcel wrote them; a shift on either side
         * misreads every later field. The !! on required fields throws NullPointerException if
         * null was stored. valueOf throws IllegalArgumentException if a stored enum name no longer
         * exists, for example after a rename. Nullable ints, doubles, enums and the queue read a
         * 0/1 flag and read the value only after a non-zero flag.
         */
        override fun createFromParcel(parcel: Parcel): QuameBexParams = QuameBexParams(
            brochureId = parcel.readParcelable(QuameBexParams::class.java.classLoader)!!,
            isJalviLio = parcel.readInt() != 0,
            pageType = parcel.readString()!!,
            sourceAdFormat = AdFormat.valueOf(parcel.readString()!!),
            sourcePlacement = parcel.readParcelable(QuameBexParams::class.java.classLoader)!!,
            sourceElement = parcel.readString()!!,
            sourceFeature = parcel.readString()!!,
            sourcePosition = if (parcel.readInt() != 0) parcel.readInt() else null,
            cameFrom = BrochureSource.valueOf(parcel.readString()!!),
            previewUrl = parcel.readString()!!,
            page = if (parcel.readInt() != 0) parcel.readInt() else null,
            offerId = parcel.readParcelable(QuameBexParams::class.java.classLoader),
            isOfferClickTracked = parcel.readInt() != 0,
            referrer = parcel.readString(),
            contentOrigin = parcel.readString(),
            searchId = parcel.readString(),
            favoriteType = if (parcel.readInt() != 0) SourceType.valueOf(parcel.readString()!!) else null,
            badge = if (parcel.readInt() != 0) OfferLabel.valueOf(parcel.readString()!!) else null,
            storeId = parcel.readParcelable(QuameBexParams::class.java.classLoader),
            latitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
            longitude = if (parcel.readInt() != 0) parcel.readDouble() else null,
            nextBrochuresQueue = if (parcel.readInt() != 0) parcelableCreator<NextBrochuresQueue>().createFromParcel(parcel) else null,
            publisherId = parcel.readParcelable(QuameBexParams::class.java.classLoader),
            favoriteId = parcel.readParcelable(QuameBexParams::class.java.classLoader),
            childFeature = parcel.readString(),
        )

        /**
         * Parcel uses this for typed array reads and fills the null slots itself.
         */
        override fun newArray(size: Int): Array<QuameBexParams?> = arrayOfNulls(size)
    }

    /**
     * No file descriptors or other special objects are written, so the bitmask is 0.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the 25 fields in declaration order, and createFromParcel mirrors this read for read,
     * so a new field goes at the same position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Written with its class name; the reader resolves it through this class's class loader,
        // as it does for sourcePlacement.
        dest.writeParcelable(brochureId, flags)
        dest.writeInt(if (isJalviLio) 1 else 0)
        dest.writeString(pageType)
        // The constant name is written and comes back through AdFormat.valueOf.
        dest.writeString(sourceAdFormat.name)
        dest.writeParcelable(sourcePlacement, flags)
        dest.writeString(sourceElement)
        dest.writeString(sourceFeature)
        // Presence flag first: sourcePosition 4 writes 1 and then 4, while null writes only 0. The
        // reader takes the 4 only after seeing the 1. The same shape repeats for page,
        // favoriteType, badge, latitude, longitude and the queue.
        if (sourcePosition != null) {
            dest.writeInt(1)
            dest.writeInt(sourcePosition)
        } else {
            dest.writeInt(0)
        }
        // BrochureSource.valueOf on the reading side needs this exact constant name, such as
        // "TopicShelf".
        dest.writeString(cameFrom.name)
        dest.writeString(previewUrl)
        if (page != null) {
            dest.writeInt(1)
            dest.writeInt(page)
        } else {
            dest.writeInt(0)
        }
        // Needs no flag: writeParcelable records a null marker and readParcelable returns null.
        // storeId, publisherId and favoriteId rely on the same behaviour.
        dest.writeParcelable(offerId, flags)
        dest.writeInt(if (isOfferClickTracked) 1 else 0)
        // writeString accepts null for referrer, contentOrigin and searchId, and readString
        // returns it as null.
        dest.writeString(referrer)
        dest.writeString(contentOrigin)
        dest.writeString(searchId)
        // Flag 1 followed by the constant name, which the reader passes to SourceType.valueOf.
        if (favoriteType != null) {
            dest.writeInt(1)
            dest.writeString(favoriteType.name)
        } else {
            dest.writeInt(0)
        }
        if (badge != null) {
            dest.writeInt(1)
            dest.writeString(badge.name)
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(storeId, flags)
        if (latitude != null) {
            dest.writeInt(1)
            dest.writeDouble(latitude)
        } else {
            dest.writeInt(0)
        }
        if (longitude != null) {
            dest.writeInt(1)
            dest.writeDouble(longitude)
        } else {
            dest.writeInt(0)
        }
        // The queue is written in place without its class name, so the reader calls the parcelize
        // creator for NextBrochuresQueue directly instead of readParcelable.
        if (nextBrochuresQueue != null) {
            dest.writeInt(1)
            nextBrochuresQueue.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeParcelable(publisherId, flags)
        dest.writeParcelable(favoriteId, flags)
        // Last value written; createFromParcel also reads it last.
        dest.writeString(childFeature)
    }
}
