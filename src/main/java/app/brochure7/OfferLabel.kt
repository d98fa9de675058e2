/*
 * The labels an offer can carry, mapped to and from strings.
 */
package app.brochure7

enum class OfferLabel {
    New,
    ExpiringSoon,
    Popular,
}
