package app.brochure7

/**
 * How the user got to or acted on a brochure, a story or a tour page, as reported to tracking
 * under [value].
 */
enum class BrochureAction(val value: String) {
    Click("click"),
    SwipeBack("swipe_back"),
    SwipeNext("swipe_next"),
    SwipeUp("swipe_up"),
    ClickCtaButton("click_cta_button"),
    ClickNext("click_next"),
    ClickBack("click_back"),
    Hold("hold");

    val trackingName: String
        get() = value
}
