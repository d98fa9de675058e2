package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources

/**
 * Loads drawables that the caller may change (tint, bounds) without touching other users of the
 * same resource.
 */
object DrawableUtils {

    /** The drawable [resId] as an own copy; null when it cannot be loaded. */
    fun getDrawable(context: Context, @DrawableRes resId: Int): Drawable? =
        AppCompatResources.getDrawable(context, resId)?.mutate()
}
