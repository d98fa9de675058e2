/*
 * Enumerates the promotion kinds, with Default listed alongside the four named ones.
 */
package app.brochure7

enum class PromotionType {
    SuperBanner, Stories, Notification, InApp,
    Default,
}
