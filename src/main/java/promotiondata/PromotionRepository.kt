package promotiondata

/**
 * The promotions the app shows.
 */
class PromotionRepository
