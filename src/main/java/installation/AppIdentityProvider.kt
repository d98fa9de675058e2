package installation

import android.content.Context
import java.util.UUID

/**
 * The app's identity on this device: the installation id is created once, on first use, and kept
 * in the app's preferences, so it stays the same until the app's data is cleared.
 */
class AppIdentityProvider(context: Context) : InstallationIdProvider {

    private val preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    @Synchronized
    override fun getInstallationId(): InstallationId {
        val stored = preferences.getString(KEY_INSTALLATION_ID, null)
        if (stored != null) return InstallationId(stored)
        val created = UUID.randomUUID().toString()
        preferences.edit().putString(KEY_INSTALLATION_ID, created).apply()
        return InstallationId(created)
    }

    private companion object {
        const val PREFERENCES_NAME = "app_identity"
        const val KEY_INSTALLATION_ID = "installation_id"
    }
}
