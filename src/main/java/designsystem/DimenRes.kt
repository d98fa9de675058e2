package designsystem

import com.taltatia.kaufda.R

/**
 * Dimensions of the design system.
 */
object DimenRes {
    val thumbnailCornerRadius: Int = R.dimen.thumbnailCornerRadius
    val thumbnailStrokeWidth: Int = R.dimen.thumbnailStrokeWidth
}
