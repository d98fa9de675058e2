package activityutils

import android.content.res.Configuration
import android.view.Window
import androidx.core.view.WindowCompat

/**
 * The system bars follow the app's day/night mode: dark bar icons on the light theme, light icons
 * on the dark one.
 */
fun Window.applyWindowDefaults() {
    val nightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    val lightBars = nightMode != Configuration.UI_MODE_NIGHT_YES
    WindowCompat.getInsetsController(this, decorView).apply {
        isAppearanceLightStatusBars = lightBars
        isAppearanceLightNavigationBars = lightBars
    }
}
