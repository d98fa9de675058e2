package app.tutorial.host

import android.content.Context
import android.provider.Settings
import app.tutorial.TutorialType

/**
 * Remembers which viewer tutorials the user has seen, so each is shown once, and tells whether
 * the device plays animations (the animated hint needs them; otherwise the still picture is used).
 */
class TutorialHost(private val context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun isSeen(type: TutorialType): Boolean = preferences.getBoolean(type.name, false)

    fun markSeen(type: TutorialType) {
        preferences.edit().putBoolean(type.name, true).apply()
    }

    fun areAnimationsEnabled(): Boolean =
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f

    private companion object {
        const val PREFERENCES = "viewer_tutorials"
    }
}
