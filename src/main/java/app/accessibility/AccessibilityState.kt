package app.accessibility

import android.content.Context
import android.view.accessibility.AccessibilityManager

/**
 * Whether an accessibility service (e.g. a screen reader) is on, for views that describe
 * themselves differently then. [init] with the application context once at start; before that it
 * reports off.
 */
object AccessibilityState {

    @Volatile
    private var accessibilityManager: AccessibilityManager? = null

    fun init(context: Context) {
        accessibilityManager = context.applicationContext.getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager
    }

    fun isEnabled(): Boolean = accessibilityManager?.isEnabled == true
}
