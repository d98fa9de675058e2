/*
 * Singleton title row in brochure offer lists, with a fixed id and view type 0.
 */
package brochures

data object BrochureOffersTitle : BrochureOffer {
    private const val brochureId = "-1"

    override val id: String
        get() = brochureId

    override val itemType: Int
        get() = 0
}
