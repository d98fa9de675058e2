package settings

import androidx.appcompat.app.AppCompatDelegate

/**
 * The app themes the user can choose from, each with the night mode it puts the app in.
 */
enum class ThemeSetting(val nightMode: Int) {
    Light(AppCompatDelegate.MODE_NIGHT_NO),
    Dark(AppCompatDelegate.MODE_NIGHT_YES),
    System(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM),
}
