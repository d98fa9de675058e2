/*
 * Opens one private preferences file and shares it between the two settings objects, which are
 * created once and returned on every call.
 */
package neighbourhooddata

import android.content.Context
import android.content.SharedPreferences
import neighbourhood.ConfigSettings
import neighbourhood.InterstitialSettings
import neighbourhood.NeighbourhoodRepository

/**
 * Keeps the interstitial and configuration settings in the app's own preferences file.
 */
class NeighbourhoodRepositoryImpl(context: Context) : NeighbourhoodRepository {

    /**
     * MODE_PRIVATE makes the file accessible only to this app.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    private val interstitialSettings = InterstitialSettings(preferences)

    private val configSettings = ConfigSettings(preferences)

    /**
     * Returns the same instance on each call, not a new one.
     */
    override fun interstitialSettings(): InterstitialSettings = interstitialSettings

    override fun configSettings(): ConfigSettings = configSettings

    private companion object {
        const val PREFERENCES_NAME = "neighbourhood_settings"
    }
}
