package resources

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * Reads the app's Android resources for classes that hold no Context (view models, mappers, use
 * cases).
 */
interface ResourceProvider {

    fun getString(@StringRes resId: Int): String

    @ColorInt
    fun getColor(@ColorRes resId: Int): Int
}
