package widgetcommon

import com.taltatia.kaufda.R

/**
 * Backgrounds of the home screen widgets.
 */
object WidgetDrawables {
    val actionButtonBackground: Int = R.drawable.actionButtonBackground
    val searchBackground: Int = R.drawable.searchBackground
}
