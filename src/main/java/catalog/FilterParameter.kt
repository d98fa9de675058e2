package catalog

/**
 * A filter as a search request sends it: its name and the chosen values, a price range or the
 * content kinds.
 */
sealed class FilterParameter {
    abstract val name: String

    data class Select(override val name: String, val values: List<FilterValue>) : FilterParameter()

    data class Range(override val name: String, val min: Double, val max: Double) : FilterParameter()

    data class Kinds(override val name: String, val values: List<ContentType>) : FilterParameter()
}
