package catalog

/**
 * A filter the unified search offers for its results: by content type, price range or publisher.
 */
sealed class Filter {
    abstract val type: String

    data class ContentTypeFilter(override val type: String, val values: List<ContentKind>) : Filter()

    data class PriceFilter(override val type: String, val min: Double, val max: Double) : Filter()

    data class PublisherFilter(override val type: String, val values: List<FilterValue>) : Filter()
}
