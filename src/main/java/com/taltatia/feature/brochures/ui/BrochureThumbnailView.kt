/*
 * An image view for brochure thumbnails that, when built, applies the default image modifier,
 * rounds all four corners to the thumbnail radius and draws a stroke, all taken from design-system
 * resources. Clearing the image also removes the drawable and fills the view with the thumbnail
 * background color.
 */
package com.taltatia.feature.brochures.ui

import android.content.Context
import android.util.AttributeSet
import androidx.core.content.res.ResourcesCompat
import com.taltatia.images.view.TaltatiaImageView
import com.google.android.material.shape.CornerFamily
import designsystem.ColorRes
import designsystem.DimenRes
import imaging.defaultImageModifier

internal class BrochureThumbnailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TaltatiaImageView(context, attrs, defStyleAttr) {
    init {
        setModifier(defaultImageModifier)
        val cornerSize = resources.getDimension(DimenRes.thumbnailCornerRadius)
        // The builder starts from the current shape model, so only the corners change and any
        // other shape settings are kept.
        shapeAppearanceModel = shapeAppearanceModel.toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, cornerSize)
            .build()
        strokeColor = ResourcesCompat.getColorStateList(resources, ColorRes.thumbnailStroke, null)
        strokeWidth = resources.getDimension(DimenRes.thumbnailStrokeWidth)
    }

    override fun internalClearImage() {
        super.internalClearImage()
        // After the base clear, the drawable is dropped and a solid background is set, so a
        // cleared thumbnail shows a plain colored box.
        setImageDrawable(null)
        setBackgroundColor(ResourcesCompat.getColor(resources, ColorRes.thumbnailBackground, null))
    }
}
