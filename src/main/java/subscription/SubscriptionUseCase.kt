package subscription

import config.AppConfig
import installation.InstallationIdProvider
import location.GetUserLocationUseCase
import subscriptiondata.SubscriptionRepository
import validity.ValidityFormatter

/**
 * The user's subscriptions, for this installation and the user's location.
 */
class SubscriptionUseCase(
    private val subscriptionRepository: SubscriptionRepository,
    private val appConfig: AppConfig,
    private val installationIdProvider: InstallationIdProvider,
    private val getUserLocationUseCase: GetUserLocationUseCase,
    private val validityFormatter: ValidityFormatter,
)
