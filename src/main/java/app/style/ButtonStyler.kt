package app.style

import android.content.res.ColorStateList
import android.graphics.Color
import app.brochure7.BrochureImage
import app.story.ShelfColors
import com.google.android.material.button.MaterialButton
import com.taltatia.images.view.TaltatiaImageView

/**
 * Applies content to the app's styled views.
 */
object ButtonStyler {

    /** Loads [image] into [imageView]; null clears it. */
    fun loadImage(imageView: TaltatiaImageView, image: BrochureImage?) {
        imageView.image = image
    }

    /** Gives [button] the shelf's text color; a blank or malformed color keeps the button's own. */
    fun applyTextColors(button: MaterialButton, colors: ShelfColors) {
        parse(colors.textColor)?.let { button.setTextColor(it) }
    }

    /** Gives [button] the shelf's background color; a blank or malformed color keeps the button's own. */
    fun applyBackgroundColors(button: MaterialButton, colors: ShelfColors) {
        parse(colors.backgroundColor)?.let { button.backgroundTintList = ColorStateList.valueOf(it) }
    }

    private fun parse(color: String): Int? =
        color.takeIf { it.isNotBlank() }?.let { runCatching { Color.parseColor(it) }.getOrNull() }
}
