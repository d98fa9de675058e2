/*
 * Turns category data into row models for a category list, with one header per category and one
 * card per brochure. Headers come only from CategoryHeaderState.createFrom, which copies a
 * Category's id and name. Cards usually come from CategoryBrochureState.createFrom, which formats
 * the distance and validity text and fixes several display values at creation. Both classes write
 * equals, hashCode and toString by hand over their constructor values, so instances built from
 * equal inputs compare equal.
 */
package app.categories

import content.BrochureContent
import app.brochure7.AdFormat
import app.category.CategoryItem
import app.brochure7.BrochureId
import app.brochure7.BrochureImage
import app.brochure7.Category
import app.brochure7.CategoryBrochure
import app.brochure7.CategoryId
import app.brochure7.FavoriteItem
import app.brochure7.OfferLabel
import app.brochure7.Placement
import app.brochure7.PublisherId
import app.brochure7.SourceType
import app.brochure7.toFavoriteType
import app.brochure7.toFavoriteValue
import feature.FeatureName
import app.list.ListItem
import formatting.PriceFormatter
import tracking.ExternalTracking
import validity.ValidityFormatter
import java.time.ZoneId

/**
 * Each subclass fixes its own spanSize. Headers pass 0 and brochure cards pass 1. The id comes
 * from the wrapped category or brochure id.
 */
sealed class CategoryItemState(override val id: String, override val spanSize: Int = 0) :
    CategoryItem {

    /**
     * The private constructor leaves createFrom as the only way to build a header, so id and
     * favoriteValue always come from the same categoryId.stringId.
     */
    class CategoryHeaderState private constructor(private val categoryId: CategoryId, val title: String) :
        CategoryItemState(categoryId.stringId, spanSize = 0), FavoriteItem {
        /**
         * Every header reports SECTOR as its favorite source, whatever the category.
         */
        override val favoriteType: SourceType
            get() = SourceType.SECTOR

        override val favoriteValue: String
            get() = categoryId.stringId

        companion object {
            /**
             * Only the category's id and name are kept, so two categories differing in any other
             * field give equal headers.
             */
            fun createFrom(from: Category) = CategoryHeaderState(from.id, from.name)
        }

        /**
         * Equality uses categoryId and title only, because id and favoriteValue are both derived
         * from categoryId.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CategoryHeaderState) return false

            if (categoryId != other.categoryId) return false
            if (title != other.title) return false

            return true
        }

        /**
         * Hashes the same two fields that equals compares, in the same order, so equal headers
         * always hash equally.
         */
        override fun hashCode(): Int {
            var result = categoryId.hashCode()
            result = 31 * result + title.hashCode()
            return result
        }

        /**
         * The text names only the two stored fields, not the derived id or favorite values.
         */
        override fun toString(): String = "CategoryHeaderState(categoryId=$categoryId, title=$title)"

    }

    /**
     * The constructor is public, so other code can set placement, format or hideHeader itself;
     * createFrom fixes them to one set of values. The private fields are never read outside
     * equals, hashCode and toString, yet they still make two cards unequal.
     */
    class CategoryBrochureState(
        override val brochureId: BrochureId,
        private val categoryId: CategoryId,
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
        private val featureName: FeatureName,
        override val hideValidityText: Boolean,
        override val externalTracking: ExternalTracking,
        override val favoriteType: SourceType,
        override val favoriteValue: String,
        override val hideHeader: Boolean,
        private val pageCount: Int,
        private val publisherType: String,
    ) : CategoryItemState(id = brochureId.stringId, spanSize = 1), BrochureContent, FavoriteItem,
        ListItem {

        /**
         * Recomputed from brochureId on each read; it gives the same string that was passed to the
         * superclass, so both ids agree.
         */
        override val id: String get() = brochureId.stringId

        companion object {
            /**
             * The return type is CategoryItemState, so a caller needs a cast to reach the card's
             * members. From category only its id is used, which ties the card to that category for
             * equality. Distance is passed through PriceFormatter.format and the validity text
             * through the injected formatter. Because the epoch millis depend on the device zone,
             * a local start of 00:00 in a zone two hours ahead of UTC becomes 22:00 UTC of the day
             * before. The same brochure built under another zone therefore gets different bounds
             * and compares unequal.
             */
            fun createFrom(
                from: CategoryBrochure,
                category: Category,
                validityFormatter: ValidityFormatter
            ): CategoryItemState {
                // The validity bounds become epoch millis using the device's zone at each date.
                // isDynamic depends on the enum constant's
                // name being exactly "DYNAMIC", so renaming that constant silently turns it false.
                return CategoryBrochureState(
                    brochureId = from.id,
                    categoryId = category.id,
                    title = from.title,
                    previewImage = from.previewImage,
                    distance = PriceFormatter.format(from.distance),
                    validity = validityFormatter.format(from.validFrom, from.validUntil),
                    validityFrom = from.validFrom
                        .atZone(ZoneId.systemDefault()).toInstant()
                        .toEpochMilli(),
                    validityUntil = from.validUntil.atZone(ZoneId.systemDefault()).toInstant()
                        .toEpochMilli(),
                    badge = from.badge,
                    isDynamic = from.type.name == "DYNAMIC",
                    format = AdFormat.BrochureCardCover,
                    placement = Placement.default(),
                    publisherId = from.publisher.id,
                    featureName = FeatureName.SectorShelf,
                    pageCount = from.pageCount,
                    publisherType = from.publisher.type,
                    publisherName = from.publisher.name,
                    hideValidityText = from.hideValidityDate,
                    externalTracking = from.externalTracking,
                    favoriteType = from.publisher.toFavoriteType(),
                    favoriteValue = from.publisher.toFavoriteValue(),
                    hideHeader = false,
                )
            }

        }

        /**
         * Every constructor value is compared, so the same brochure shown under two categories, or
         * with a newly formatted validity string, counts as a different item.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CategoryBrochureState) return false

            if (brochureId != other.brochureId) return false
            if (categoryId != other.categoryId) return false
            if (placement != other.placement) return false
            if (publisherName != other.publisherName) return false
            if (title != other.title) return false
            if (previewImage != other.previewImage) return false
            if (distance != other.distance) return false
            if (validity != other.validity) return false
            if (validityFrom != other.validityFrom) return false
            if (validityUntil != other.validityUntil) return false
            if (badge != other.badge) return false
            if (isDynamic != other.isDynamic) return false
            if (format != other.format) return false
            if (publisherId != other.publisherId) return false
            if (featureName != other.featureName) return false
            if (hideValidityText != other.hideValidityText) return false
            if (externalTracking != other.externalTracking) return false
            if (favoriteType != other.favoriteType) return false
            if (favoriteValue != other.favoriteValue) return false
            if (hideHeader != other.hideHeader) return false
            if (pageCount != other.pageCount) return false
            if (publisherType != other.publisherType) return false

            return true
        }

        /**
         * Mixes all 22 constructor values in the same order as equals. A null validityFrom,
         * validityUntil or badge adds 0, and pageCount is added as its raw Int. Any new
         * constructor field has to be added here, in equals and in toString to keep the three
         * consistent.
         */
        override fun hashCode(): Int {
            var result = brochureId.hashCode()
            result = 31 * result + categoryId.hashCode()
            result = 31 * result + placement.hashCode()
            result = 31 * result + publisherName.hashCode()
            result = 31 * result + title.hashCode()
            result = 31 * result + previewImage.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + validity.hashCode()
            result = 31 * result + (validityFrom?.hashCode() ?: 0)
            result = 31 * result + (validityUntil?.hashCode() ?: 0)
            result = 31 * result + (badge?.hashCode() ?: 0)
            result = 31 * result + isDynamic.hashCode()
            result = 31 * result + format.hashCode()
            result = 31 * result + publisherId.hashCode()
            result = 31 * result + featureName.hashCode()
            result = 31 * result + hideValidityText.hashCode()
            result = 31 * result + externalTracking.hashCode()
            result = 31 * result + favoriteType.hashCode()
            result = 31 * result + favoriteValue.hashCode()
            result = 31 * result + hideHeader.hashCode()
            result = 31 * result + pageCount
            result = 31 * result + publisherType.hashCode()
            return result
        }

        /**
         * Lists all 22 fields, including the private ones, in the order equals compares them.
         */
        override fun toString(): String =
            "CategoryBrochureState(brochureId=$brochureId, categoryId=$categoryId, placement=$placement" +
                ", publisherName=$publisherName, title=$title, previewImage=$previewImage, distance=$distance" +
                ", validity=$validity, validityFrom=$validityFrom, validityUntil=$validityUntil, badge=$badge" +
                ", isDynamic=$isDynamic, format=$format, publisherId=$publisherId, featureName=$featureName" +
                ", hideValidityText=$hideValidityText, externalTracking=$externalTracking, favoriteType=$favoriteType" +
                ", favoriteValue=$favoriteValue, hideHeader=$hideHeader, pageCount=$pageCount, publisherType=$publisherType)"

    }

}
