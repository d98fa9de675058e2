package tour

import com.taltatia.kaufda.R

/**
 * Layouts of the tour.
 */
object TourResourceLayouts {
    val tourTutorialScreen: Int = R.layout.tour_tutorial_screen
}
