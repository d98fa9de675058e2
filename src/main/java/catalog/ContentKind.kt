/*
 * Two content kinds, brochure and offer, with no other values.
 */
package catalog

enum class ContentKind {
    BROCHURE,
    OFFER,
}
