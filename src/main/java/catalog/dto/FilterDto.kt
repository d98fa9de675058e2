/*
 * Models the filters in search metadata as a sealed hierarchy of three kinds: content type, price
 * range and publisher. Each kind fixes its own name and type strings and holds its parsed value.
 * Member extension functions turn each kind into the matching domain Filter and carry the fixed
 * type string through.
 */
package catalog.dto

import com.google.gson.annotations.SerializedName
import catalog.ContentKind
import catalog.Filter
import catalog.FilterValue
import logging.Logger

/**
 * Subclasses pass constant name and type values, so the parsed value field is the only part that
 * differs between two instances of one kind.
 */
internal sealed class FilterDto(
    @SerializedName("name")
    private val name: String,
    @SerializedName("type")
    val type: String
) {

    class ContentTypeFilterDto(
        @SerializedName("value")
        val contentTypeValues: ContentTypeList
    ) : FilterDto(name = "contentType", type = "select") {
        /**
         * Compares only the value list, because name and type are the same for every instance of
         * this subclass.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ContentTypeFilterDto) return false

            if (contentTypeValues != other.contentTypeValues) return false

            return true
        }

        override fun hashCode(): Int {
            return contentTypeValues.hashCode()
        }

        override fun toString(): String {
            return "ContentTypeDto(contentTypeValues=$contentTypeValues)"
        }
    }

    /**
     * As a member extension, this needs a FilterDto as dispatch receiver in scope.
     * FilterConverterKt supplies one through its own receiver.
     */
    fun ContentTypeFilterDto.toContentTypeFilter(): Filter.ContentTypeFilter {
        // Always "select" for this subclass.
        val type = this.type

        val values = contentTypeValues.values.map {
            // Unknown strings log a warning and become BROCHURE, so the result always has one
            // entry per input value.
            when (it.value) {
                "offer" -> ContentKind.OFFER
                "brochure" -> ContentKind.BROCHURE
                else -> {
                    Logger.warning("Unexpected contentTypeValue: fallback to brochure");
                    ContentKind.BROCHURE
                }
            }
        }
        return Filter.ContentTypeFilter(
            type = type,
            values = values
        )
    }

    class PriceFilterDto(
        @SerializedName("value")
        val priceRange: PriceRangeDto
    ) : FilterDto("price", "range") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PriceFilterDto) return false

            if (priceRange != other.priceRange) return false

            return true
        }

        override fun hashCode(): Int {
            return priceRange.hashCode()
        }

        override fun toString(): String {
            return "PriceDto(priceRange=$priceRange)"
        }
    }

    /**
     * The type here is always "range", and both bounds pass through unchanged.
     */
    fun PriceFilterDto.toPriceFilter(): Filter.PriceFilter =
        Filter.PriceFilter(this.type, min = priceRange.min, max = priceRange.max)

    class PublisherFilterDto(
        @SerializedName("value")
        val publisherValues: PublisherValuesDto
    ) : FilterDto("publisher", "select") {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PublisherFilterDto) return false

            if (publisherValues != other.publisherValues) return false

            return true
        }

        override fun hashCode(): Int {
            return publisherValues.hashCode()
        }

        override fun toString(): String {
            return "PublisherDto(publisherValuesDto=$publisherValues)"
        }
    }

    fun PublisherFilterDto.toPublisherFilter(): Filter.PublisherFilter {
        val type = this.type

        // Each publisher's id and name are copied in their given order, with no deduplication.
        val values = publisherValues.values.map {
            FilterValue(it.id, it.name)
        }
        return Filter.PublisherFilter(
            type = type,
            values = values
        )
    }
}
