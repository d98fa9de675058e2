package abtesting

/**
 * The A/B tests the app takes part in, each under the key its variant is stored with.
 */
enum class AbTestName(val key: String) {
    NotificationOptInPushScreen("notification_opt_in_push_screen"),
    StoreAddressInBrochureCard("store_address_in_brochure_card"),
    SuperBannerTest("super_banner_test"),
}
