package app.brochure7

/**
 * The "source_element" value that links from a promotion carry, per kind of promotion.
 */
object ElementSourceNames {

    fun toName(type: PromotionType): String =
        when (type) {
            PromotionType.SuperBanner -> "super_banner"
            PromotionType.Stories -> "stories"
            PromotionType.Notification -> "notification"
            PromotionType.InApp -> "in_app"
            PromotionType.Default -> "default"
        }

    fun nameOf(type: PromotionType): String = toName(type)
}
