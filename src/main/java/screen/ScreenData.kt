package screen

/**
 * A screen as reported to screen tracking: its [name], whether it covers the whole display and
 * how it is presented.
 */
data class ScreenData(
    val name: String,
    val fullScreen: Boolean = false,
    val screenType: FragmentScreen.ScreenType = FragmentScreen.ScreenType.REGULAR
)
