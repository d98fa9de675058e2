/*
 * Names the two places a brochure event can come from, each with a private string label.
 */
package analytics.brochure

enum class BrochureSource(private val value: String) {
    BROCHURE("Brochure"),
    OFFER_DETAILS("SIODetails"),
}
