package tour

import com.taltatia.kaufda.R

/**
 * Ids of the views in the tour tutorial screen (res/layout/tour_tutorial_screen.xml).
 */
object TourResourceIds {
    val tourScreens: Int = R.id.tour_screens
    val tourScreenTutorialPageIndicator: Int = R.id.tour_screen_tutorial_page_indicator
    val tourScreenButton: Int = R.id.tour_screen_button
}
