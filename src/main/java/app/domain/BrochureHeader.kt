package app.domain

/**
 * The header above a page of personalised brochure offers: the experiment and variation that chose
 * the offers, and where the header stands.
 */
data class BrochureHeader(
    val id: BrochureHeaderId,
    val experimentId: String,
    val experimentType: String?,
    val variationName: String,
    val type: BrochureHeaderType,
    val isVisible: Boolean,
    val provider: String,
    val position: Int,
    val pageCount: Int,
) {
    /** The name the experiment is reported under (its id). */
    val name: String
        get() = experimentId
}

@JvmInline
value class BrochureHeaderId(val value: String)

/** The header's variation, by its id. */
@JvmInline
value class BrochureHeaderType(val variationId: String)
