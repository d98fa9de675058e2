package designsystem

import com.taltatia.kaufda.R

/**
 * Colours of the design system.
 */
object ColorRes {
    val textColor: Int = R.color.textColor
    val thumbnailBackground: Int = R.color.thumbnailBackground
    val thumbnailStroke: Int = R.color.thumbnailStroke
}
