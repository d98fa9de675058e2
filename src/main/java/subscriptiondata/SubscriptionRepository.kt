package subscriptiondata

/**
 * The user's subscriptions (favorites the user follows).
 */
class SubscriptionRepository
