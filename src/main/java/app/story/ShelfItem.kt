/*
 * Models every entry a shelf screen can show as one sealed hierarchy; each subtype hands the base
 * class an id and, for some, a column span, which the CategoryItem contract reads back through id
 * and spanSize. Entries that hold a list override isEmpty so callers can tell when there is
 * nothing to draw. Several subtypes are Parcelable with hand-written write and read pairs that
 * must consume fields in exactly the order they were written. The list models write an int count
 * and then each element inline, reading elements back through the element type's CREATOR. Entries
 * with fixed ids take them from the constants in the companion.
 */
package app.story

import android.os.Parcel
import android.os.Parcelable
import app.brochure7.AdFormat
import app.brochure7.BlogArticleId
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.CashbackOfferId
import app.brochure7.ClickUrl
import app.brochure7.ClosestStore
import app.brochure7.FavoriteItem
import app.brochure7.OfferContext
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.OfferId
import app.brochure7.PriceRange
import app.brochure7.Publisher
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.brochure7.StoryId
import app.brochure7.SuperbannerId
import app.story.PremiumProductItem as ProductItem
import content.BrochureContent
import feature.FeatureName
import app.category.CategoryItem
import app.list.ListItem
import stories.Story
import stories.StorySnippet
import topics.TopicItem
import tracking.ExternalTracking

/**
 * The id and spanSize getters return the constructor arguments unchanged; columnSpan defaults to
 * 0, and only ShelfPremiumOfferItem, ShelfBrochureItem and Placeholder pass 1.
 */
sealed class ShelfItem(
    private val itemId: String,
    private val columnSpan: Int = 0,
    private val placeholder: Boolean = false,
) : CategoryItem {
    override val id: String
        get() = itemId

    override val spanSize: Int
        get() = columnSpan

    /**
     * False unless overridden; TopicShelf, StoriesItem, SuperbannersItem, CashbackOffersItem and
     * ShelfBlogsItem override it to report whether their list is empty.
     */
    open val isEmpty: Boolean
        get() = false

    /**
     * Returns the flag passed to the constructor; of all subtypes only TopicShelf passes one, and
     * it also overrides the property with the same value.
     */
    open val isPlaceholder: Boolean
        get() = placeholder

    /**
     * The id comes from details.shelfId; because ctaButtonBackgroundColor is a var in the primary
     * constructor, changing it after creation also changes equals and hashCode.
     */
    data class TopicShelf(
        val details: TopicShelfDetails,
        val items: List<TopicItem>,
        val allItemsButtonText: String,
        var ctaButtonBackgroundColor: String,
        override val isPlaceholder: Boolean,
    ) : ShelfItem(
        details.shelfId,
        placeholder = isPlaceholder,
    ), Parcelable {

        /**
         * Restates as a stored field the same shelfId the base class already received.
         */
        override val id: String = details.shelfId

        override val isEmpty: Boolean
            get() = items.isEmpty()

        // Topic entries are taken as read; a missing entry is kept as null
        @Suppress("UNCHECKED_CAST")
        constructor(parcel: Parcel) : this(
            parcel.readParcelable(TopicShelf::class.java.classLoader)!!,
            mutableListOf<TopicItem?>().apply {
                // Reads the count that writeToParcel puts before the entries, then one
                // readParcelable per entry, which matches the writeParcelable calls that record
                // each entry's class name.
                val size = parcel.readInt()
                repeat(size) {
                    add(parcel.readParcelable<TopicItem>(TopicShelf::class.java.classLoader))
                }
            } as List<TopicItem>,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readInt() != 0,
        )

        /**
         * The order here must match the Parcel constructor field by field: details, count,
         * entries, button text, color, then the placeholder flag.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(details, flags)
            parcel.writeInt(items.size)
            items.forEach {
                parcel.writeParcelable(it, flags)
            }
            parcel.writeString(allItemsButtonText)
            parcel.writeString(ctaButtonBackgroundColor)
            // Booleans travel as ints; true is written as 1 and read back as readInt() != 0, which
            // gives true again.
            parcel.writeInt(if (isPlaceholder) 1 else 0)
        }

        /**
         * Returns 0 because the model carries no file descriptors or other special objects.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as a static field with that name, which is what
         * Parcel looks up when it rebuilds a TopicShelf written with writeParcelable.
         */
        companion object CREATOR : Parcelable.Creator<TopicShelf> {
            override fun createFromParcel(parcel: Parcel): TopicShelf {
                return TopicShelf(parcel)
            }

            override fun newArray(size: Int): Array<TopicShelf?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every instance uses the same fixed STORIES_ID; unlike most list models this one is not
     * Parcelable.
     */
    data class StoriesItem(
        val stories: List<StoryItem>
    ) : ShelfItem(
        STORIES_ID
    ) {
        override val isEmpty: Boolean
            get() = stories.isEmpty()
    }

    /**
     * Told apart from StoriesItem by its own type and id; the base placeholder flag is left at
     * false.
     */
    data object StoriesItemPlaceholder : ShelfItem(
        STORIES_PLACEHOLDER_ID
    )

    /**
     * Holds the superbanner entries; isEmpty follows the list, and the Parcel layout is a count
     * followed by inline entries.
     */
    data class SuperbannersItem(
        val items: List<SuperbannerItem>
    ) : ShelfItem(""), Parcelable {

        override val isEmpty: Boolean
            get() = items.isEmpty()

        /**
         * Entries are written with each item's own writeToParcel rather than writeParcelable, so
         * no class name precedes them. They must be read back through
         * SuperbannerItem.CREATOR, in the same count-then-items order.
         */
        constructor(parcel: Parcel) : this(
            mutableListOf<SuperbannerItem>().apply {
                // For example, a count of 2 repeats twice, and each CREATOR call consumes the five
                // parcelables that one SuperbannerItem writes.
                val size = parcel.readInt()
                repeat(size) {
                    add(SuperbannerItem.CREATOR.createFromParcel(parcel))
                }
            }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // With an empty list only the int 0 is written, and the constructor then builds an
            // empty list without reading further.
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SuperbannersItem> {
            override fun createFromParcel(parcel: Parcel): SuperbannersItem {
                return SuperbannersItem(parcel)
            }

            override fun newArray(size: Int): Array<SuperbannersItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    data object SuperbannersItemPlaceholder : ShelfItem(
        SUPERBANNERS_PLACEHOLDER_ID
    )

    /**
     * Holds cashback offer entries; the Parcel layout is a count followed by inline entries.
     */
    data class CashbackOffersItem(
        val items: List<CashbackOfferItem>
    ) : ShelfItem(""), Parcelable {

        override val isEmpty: Boolean
            get() = items.isEmpty()

        /**
         * Same layout as the other list models: an int count, then each CashbackOfferItem
         * written inline and read through its CREATOR.
         */
        constructor(parcel: Parcel) : this(
            mutableListOf<CashbackOfferItem>().apply {
                // Each entry consumes, in order, a parcelable id, a string link, a parcelable
                // image and two strings, so a count of 3 reads fifteen values after the count.
                val size = parcel.readInt()
                repeat(size) {
                    add(CashbackOfferItem.CREATOR.createFromParcel(parcel))
                }
            }
        )

        /**
         * Must stay in step with the constructor: the count comes first, and each element writes
         * its own fields without a class name.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CashbackOffersItem> {
            override fun createFromParcel(parcel: Parcel): CashbackOffersItem {
                return CashbackOffersItem(parcel)
            }

            override fun newArray(size: Int): Array<CashbackOffersItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Holds blog entries; the Parcel layout is a count followed by inline entries.
     */
    data class ShelfBlogsItem(
        val items: List<ShelfBlogItem>
    ) : ShelfItem(""), Parcelable {

        override val isEmpty: Boolean
            get() = items.isEmpty()

        /**
         * Same layout as the other list models: an int count, then each ShelfBlogItem written
         * inline and read through its CREATOR.
         */
        constructor(parcel: Parcel) : this(
            mutableListOf<ShelfBlogItem>().apply {
                // Each entry consumes a parcelable id, two strings, a parcelable image and a
                // string, in the order ShelfBlogItem writes them.
                val size = parcel.readInt()
                repeat(size) {
                    add(ShelfBlogItem.CREATOR.createFromParcel(parcel))
                }
            }
        )

        /**
         * Writes the count before the entries; the constructor depends on that count to know how
         * many entries to read.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(items.size)
            items.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShelfBlogsItem> {
            override fun createFromParcel(parcel: Parcel): ShelfBlogsItem {
                return ShelfBlogsItem(parcel)
            }

            override fun newArray(size: Int): Array<ShelfBlogsItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * A plain class, not a data class, so equality is by identity: two RateUsItem instances are
     * unequal even though they share RATE_US_ID.
     */
    class RateUsItem : ShelfItem(
        RATE_US_ID
    )

    /**
     * Also a plain class with a fixed id, so instances compare by identity.
     */
    class FeedbackTile : ShelfItem(
        FEEDBACK_TILE_ID
    )

    /**
     * The id is taken from the wrapped brochure, so this carousel and that ShelfBrochureItem
     * report the same id.
     */
    data class ShelfPremiumCarousel(
        val shelfBrochureItemModel: ShelfBrochureItem,
    ) : ShelfItem(
        shelfBrochureItemModel.brochureId.stringId,
    ) {
        /**
         * Returns the same object passed to the constructor.
         */
        val shelfBrochureItem: ShelfBrochureItem get() = shelfBrochureItemModel
    }

    /**
     * Same shape as ShelfPremiumCarousel and takes its id from the wrapped brochure as well, so
     * both carousel types and the brochure item they wrap report the same id.
     */
    data class ShelfDycoPremiumCarousel(
        val shelfBrochureItemModel: ShelfBrochureItem,
    ) : ShelfItem(
        shelfBrochureItemModel.brochureId.stringId,
    ) {
        /**
         * Returns the same object passed to the constructor.
         */
        val shelfBrochureItem: ShelfBrochureItem get() = shelfBrochureItemModel
    }

    /**
     * Spans one column and takes its id from offerContext.offerId. Most fields are private and
     * reach ProductItem callers only through the accessor functions below, though as data class
     * fields they still count in equals and toString.
     */
    data class ShelfPremiumOfferItem(
        override val offerContext: OfferContext,
        private val brochureId: BrochureId,
        override val name: String,
        private val retailerName: String?,
        private val image: BrochureImage,
        private val isFavorite: Boolean,
        private val discountedPriceRange: PriceRange?,
        private val regularPriceRange: PriceRange?,
        private val predicateField: OfferId,
        private val publisherId: PublisherId,
        private val publisherName: String? = null,
        private val jalviLio: Boolean,
        private val placement: Placement,
        private val format: AdFormat,
        val featureName: FeatureName,
        private val externalTracking: ExternalTracking,
        val offerPosition: Int? = null,
        val brochureBadge: OfferLabel?,
    ) : ShelfItem(
        offerContext.offerId.stringId,
        columnSpan = 1,
    ), ProductItem, ListItem {
        /**
         * Restates the id and span as stored fields with the same values the base class received.
         */
        override val id: String = offerContext.offerId.stringId

        override val spanSize: Int = 1

        /**
         * ProductItem declares these as functions rather than properties, so each override returns
         * the matching private field.
         */
        override fun isFavorite(): Boolean = isFavorite

        override fun brochureId(): BrochureId = brochureId

        override fun retailerName(): String? = retailerName

        override fun publisherId(): PublisherId = publisherId

        override fun format(): AdFormat = format

        override fun jalviLio(): Boolean = jalviLio

        override fun discountedPriceRange(): PriceRange? = discountedPriceRange

        override fun regularPriceRange(): PriceRange? = regularPriceRange

        override fun image(): BrochureImage = image

        override fun placement(): Placement = placement

        override fun externalTracking(): ExternalTracking = externalTracking
    }

    /**
     * Spans one column with the brochure's id, and fulfils BrochureContent, FavoriteItem and
     * ListItem through its overridden constructor properties. validityFrom and validityUntil are
     * private and are not exposed.
     */
    data class ShelfBrochureItem(
        override val brochureId: BrochureId,
        override val placement: Placement,
        override val publisherName: String,
        override val title: String,
        override val previewImage: BrochureImage,
        override val distance: String,
        override val validity: String,
        private val validityFrom: Long?,
        private val validityUntil: Long?,
        override val badge: OfferLabel?,
        override val isDynamic: Boolean,
        override val format: AdFormat,
        override val publisherId: PublisherId,
        val featureName: FeatureName,
        override val hideValidityText: Boolean,
        override val externalTracking: ExternalTracking,
        override val favoriteType: SourceType,
        override val favoriteValue: String,
        override val hideHeader: Boolean,
        override val closestStore: ClosestStore?,
        val pageCount: Int,
        val isPremiumRetailer: Boolean,
        val publisherType: String,
        val publisherIcon: BrochureImage,
        val contentFormatSource: String?,
        val numberOfColumns: Int,
    ) : ShelfItem(
        brochureId.stringId,
        columnSpan = 1
    ), BrochureContent, FavoriteItem, ListItem {

        /**
         * Restates the id and span as stored fields with the same values the base class received.
         */
        override val id: String = brochureId.stringId

        override val spanSize: Int = 1

        /** The id the publisher is stored by as a favorite. */
        val favoriteId: String get() = favoriteValue
    }

    /**
     * Spans one column, the same as ShelfBrochureItem. The caller supplies the id.
     */
    data class Placeholder(
        val someId: String,
    ) : ShelfItem(
        someId,
        columnSpan = 1
    )

    /**
     * A plain class with the fixed NO_CONTENT_ID, so instances compare by identity.
     */
    class NoContentItem : ShelfItem(
        NO_CONTENT_ID
    )

    /**
     * Uses storyId.value as its id; storyId is kept private and exposed to the Story contract only
     * through storyId().
     */
    data class StoryItem(
        private val storyId: StoryId,
        val publisher: Publisher,
        val snippets: List<StorySnippet>,
    ) : ShelfItem(
        storyId.value
    ), Story {
        override fun storyId(): StoryId = storyId

        /** The story's title: the name of its publisher. */
        val title: String get() = publisher.name
    }

    /**
     * Its id is superbannerId.value. Its Parcel form is five parcelables, which SuperbannersItem
     * embeds inline.
     */
    data class SuperbannerItem(
        val superbannerId: SuperbannerId,
        val clickUrl: ClickUrl,
        val image: BrochureImage,
        val externalTracking: ExternalTracking,
        val placement: Placement,
    ) : ShelfItem(
        superbannerId.value
    ), Parcelable {

        /**
         * Reads the five fields in the order writeToParcel writes them; each !! throws if a field
         * comes back null, for example when the bytes were written by a different layout.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<SuperbannerId>(SuperbannerItem::class.java.classLoader)!!,
            parcel.readParcelable<ClickUrl>(SuperbannerItem::class.java.classLoader)!!,
            parcel.readParcelable(SuperbannerItem::class.java.classLoader)!!,
            parcel.readParcelable(SuperbannerItem::class.java.classLoader)!!,
            parcel.readParcelable(SuperbannerItem::class.java.classLoader)!!
        )

        /**
         * writeParcelable writes each field's class name first, which readParcelable needs along
         * with the class loader to rebuild it.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(superbannerId, flags)
            parcel.writeParcelable(clickUrl, flags)
            parcel.writeParcelable(image, flags)
            parcel.writeParcelable(externalTracking, flags)
            parcel.writeParcelable(placement, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<SuperbannerItem> {
            override fun createFromParcel(parcel: Parcel): SuperbannerItem {
                return SuperbannerItem(parcel)
            }

            override fun newArray(size: Int): Array<SuperbannerItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Its id is cashbackOfferId.stringId; url and title are aliases for link and teaserText, and
     * savingAmount is stored as text.
     */
    data class CashbackOfferItem(
        val cashbackOfferId: CashbackOfferId,
        val link: String,
        val image: BrochureImage,
        val teaserText: String,
        val savingAmount: String,
    ) : ShelfItem(
        cashbackOfferId.stringId
    ), Parcelable {

        /** The page of the offer, opened in the in-app sheet. */
        val url: String get() = link

        /**
         * The teaser text doubles as the title.
         */
        val title: String get() = teaserText

        /**
         * The read order is parcelable, string, parcelable, string, string, matching writeToParcel
         * below field by field.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<CashbackOfferId>(CashbackOfferItem::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readParcelable(CashbackOfferItem::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(cashbackOfferId, flags)
            parcel.writeString(link)
            parcel.writeParcelable(image, flags)
            parcel.writeString(teaserText)
            parcel.writeString(savingAmount)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<CashbackOfferItem> {
            override fun createFromParcel(parcel: Parcel): CashbackOfferItem {
                return CashbackOfferItem(parcel)
            }

            override fun newArray(size: Int): Array<CashbackOfferItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Every instance shares the fixed REFERRAL_ID; the Parcel layout is the link string followed
     * by the image.
     */
    data class ReferralItem(
        val link: String,
        val image: BrochureImage,
    ) : ShelfItem(
        REFERRAL_ID
    ), Parcelable {

        /**
         * Reads the link before the image, the same order writeToParcel uses.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readParcelable(ReferralItem::class.java.classLoader)!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(link)
            parcel.writeParcelable(image, flags)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ReferralItem> {
            override fun createFromParcel(parcel: Parcel): ReferralItem {
                return ReferralItem(parcel)
            }

            override fun newArray(size: Int): Array<ReferralItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Its id is blogArticleId.stringId; the Parcel layout is the id, title, link, image and teaser
     * text in that order.
     */
    data class ShelfBlogItem(
        val blogArticleId: BlogArticleId,
        val title: String,
        val link: String,
        val image: BrochureImage,
        val teaserText: String,
    ) : ShelfItem(
        blogArticleId.stringId,
    ), Parcelable {

        /**
         * Must match writeToParcel field by field; swapping title and link on one side would swap
         * their values without any error.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<BlogArticleId>(ShelfBlogItem::class.java.classLoader)!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readParcelable(ShelfBlogItem::class.java.classLoader)!!,
            parcel.readString()!!,
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(blogArticleId, flags)
            parcel.writeString(title)
            parcel.writeString(link)
            parcel.writeParcelable(image, flags)
            parcel.writeString(teaserText)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<ShelfBlogItem> {
            override fun createFromParcel(parcel: Parcel): ShelfBlogItem {
                return ShelfBlogItem(parcel)
            }

            override fun newArray(size: Int): Array<ShelfBlogItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /** A help center article of the support, opened by its [articleId]. */
    data class ShelfSupportItem(
        val articleId: Long,
        val title: String,
        val teaserText: String,
        val image: BrochureImage,
    ) : ShelfItem(
        "support_$articleId"
    )

    /** The card that asks to turn on push notifications; [enabled] is the switch's state. */
    data class PushOptInItem(
        val enabled: Boolean,
    ) : ShelfItem(
        PUSH_OPT_IN_ID
    )

    /** The card that offers the help center; [enabled] while its help is turned on. */
    data class HelpBannerItem(
        val enabled: Boolean,
    ) : ShelfItem(
        HELP_BANNER_ID
    )

    /** The title above the user's orders. */
    data object OrdersHeaderItem : ShelfItem(
        ORDERS_HEADER_ID
    )

    /**
     * An order the user placed through the app, with its [status], its [orderDate] (epoch
     * millis) and its [details] lines, which show while the card is [expanded].
     */
    data class PurchaseItem(
        val orderId: String,
        val title: String,
        val status: String,
        val orderDate: Long,
        val image: BrochureImage,
        val details: List<String>,
        val orderUrl: String?,
        val expanded: Boolean = false,
    ) : ShelfItem(
        "order_$orderId"
    )

    /**
     * Fixed ids for entries that can only exist in one form; every instance of such a type shares
     * its constant.
     */
    companion object {
        /**
         * Differs from STORIES_ID, so a placeholder and the loaded stories item never share an id.
         */
        const val STORIES_PLACEHOLDER_ID = "stories_placeholder"
        const val STORIES_ID = "stories"
        /**
         * Likewise distinct from any superbanner id, which comes from superbannerId.value.
         */
        const val SUPERBANNERS_PLACEHOLDER_ID = "superbanners_placeholder"
        const val RATE_US_ID = "rate_us"
        const val FEEDBACK_TILE_ID = "feedback_tile"
        const val NO_CONTENT_ID = "no_content"
        const val REFERRAL_ID = "referral_tile"
        const val PUSH_OPT_IN_ID = "push_opt_in"
        const val HELP_BANNER_ID = "help_banner"
        const val ORDERS_HEADER_ID = "orders_header"
    }
}
