package screen

/**
 * A fragment or activity that is a screen of its own for screen tracking.
 */
interface FragmentScreen {

    val screenData: ScreenData

    fun createScreenData(screenName: String): ScreenData = ScreenData(screenName)

    /** The name the screen is tracked under. */
    fun getScreenName(): String = screenData.name

    /** How the screen is presented: in the regular app flow or as part of the onboarding. */
    enum class ScreenType {
        REGULAR,
        ONBOARDING
    }
}
