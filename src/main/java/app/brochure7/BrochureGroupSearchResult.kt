/*
 * Bundles brochure search results with a type, an optional id and an optional label.
 */
package app.brochure7

data class BrochureGroupSearchResult(
    val id: BrochureGroupId?,
    val type: String,
    val brochures: List<BrochureSearchResult>,
    val label: String?
)
