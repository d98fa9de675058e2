package extensions

import android.app.Activity
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.Menu
import androidx.core.view.MenuItemCompat
import androidx.fragment.app.Fragment

/** The slide-in transition of a brochure opened from another one. */
@Suppress("DEPRECATION")
fun applyOpenTransition(activity: Activity) {
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
}

/** Tints the icons of [menu] with the theme's primary text colour. */
fun Fragment.tintMenuIcons(menu: Menu) {
    val value = TypedValue()
    if (!requireContext().theme.resolveAttribute(android.R.attr.textColorPrimary, value, true)) return
    val tint = if (value.resourceId != 0) {
        requireContext().getColorStateList(value.resourceId)
    } else {
        ColorStateList.valueOf(value.data)
    }
    for (i in 0 until menu.size()) {
        MenuItemCompat.setIconTintList(menu.getItem(i), tint)
    }
}
