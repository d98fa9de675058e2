package app.emptypage

/** A brochure shown on a screen that has no content of its own (the shelf's first brochures). */
sealed class EmptyPageBrochureItem {
    data class Brochure(val contentId: String) : EmptyPageBrochureItem()
}
