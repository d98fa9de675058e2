package feature

/**
 * The features (screens and screen parts) that analytics events name as their origin, with the
 * name each is tracked under.
 */
enum class FeatureName(val value: String) {
    AppLink("app_link"),
    BlogArticle("blog_article"),
    BrandCarousel("brand_carousel"),
    DclSmartLink("dcl_smart_link"),
    Deeplink("deeplink"),
    Favorites("favorites"),
    FooterNavigation("footer_navigation"),
    HeaderNavigation("header_navigation"),
    InAppMessage("in_app_message"),
    OnboardingPushNotifications("onboarding_push_notifications"),
    PremiumCard("premium_card"),
    QuameBex("quame_bex"),
    QuameBexHeader("quame_bex_header"),
    QuameBexPage("quame_bex_page"),
    QuameBexPremiumPanelInBoth("quame_bex_premium_panel_in_both"),
    QuameBexPushNotification("quame_bex_push_notification"),
    SearchResults("search_results"),
    SectorShelf("sector_shelf"),
    ShoppingPlanner("shopping_planner"),
    SingleNotification("single_notification"),
    StoreFinderDetails("store_finder_details"),
    Stories("stories"),
    TopicShelf("topic_shelf"),
    Tour("tour");

    fun trackingValue(): String = value

    fun serialize(): String = value

    fun analyticsName(): String = value
}

/** The name analytics events and impression keys carry for this feature. */
fun FeatureName.trackingName(): String = value
