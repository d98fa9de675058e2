package promotion

import config.AppConfig
import promotiondata.PromotionRepository
import settings.AppSettings

/**
 * The promotions for the user, from the [PromotionRepository], the app's settings and
 * configuration.
 */
class PromotionUseCase(
    private val promotionRepository: PromotionRepository,
    private val appSettings: AppSettings,
    private val appConfig: AppConfig,
)
