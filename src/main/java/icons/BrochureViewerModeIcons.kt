package icons

import com.taltatia.kaufda.R

/**
 * Icons of the brochure viewer modes, each selected and unselected.
 */
object BrochureViewerModeIcons {
    val verticalSelected: Int = R.drawable.ic_mode_vertical_selected
    val verticalUnselected: Int = R.drawable.ic_mode_vertical_unselected
    val horizontalSelected: Int = R.drawable.ic_mode_horizontal_selected
    val horizontalUnselected: Int = R.drawable.ic_mode_horizontal_unselected
}
