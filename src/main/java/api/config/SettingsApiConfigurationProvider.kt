package api.config

import android.content.Context
import settings.AppSettings

/**
 * Reads the backend base URL from a setting: the system property `kaufda.backend.url` (set by a run
 * or a test), else the value stored under `backend.url` in the app's "api_config" preferences.
 * Every API of [ApiConfiguration] is a path below that one base, unless a stager deeplink stored
 * its own base URL for it (see [AppSettings.StagerSettings]).
 */
class SettingsApiConfigurationProvider(private val context: Context) : ApiConfigurationProvider {

    override val configuration: ApiConfiguration
        get() {
            val base = setting(BACKEND_URL) ?: error("No backend URL: set -D$PROPERTY_PREFIX$BACKEND_URL or the '$BACKEND_URL' preference")
            val root = if (base.endsWith("/")) base else "$base/"
            return ApiConfiguration(
                authenticationApiUrl = "${root}auth/",
                destinationsApiUrl = setting(AppSettings.KEY_DESTINATIONS_API) ?: "${root}destinations/",
                contentApiUrl = setting(AppSettings.KEY_CONTENT_API) ?: root,
                krakenBaseUrl = "${root}kraken/",
                searchSuggestionsApiUrl = root,
                globalAccountApiUrl = "${root}account/",
                jalviLioBaseUrl = setting(AppSettings.KEY_DYCO_URL) ?: "${root}jalvilio",
                jalviLioPartner = setting(PARTNER) ?: context.packageName,
                dclApiUrl = setting(AppSettings.KEY_DCL_API) ?: "${root}dcl/",
            )
        }

    override suspend fun fetchCredentials(): ApiCredentials =
        ApiCredentials(setting(CLIENT_ID) ?: context.packageName, setting(CLIENT_SECRET) ?: "")

    private fun setting(key: String): String? =
        System.getProperty(PROPERTY_PREFIX + key)?.takeIf { it.isNotBlank() }
            ?: context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)?.takeIf { it.isNotBlank() }

    companion object {
        const val PREFERENCES = "api_config"
        const val PROPERTY_PREFIX = "kaufda."
        const val BACKEND_URL = "backend.url"
        const val PARTNER = "jalvilio.partner"
        const val CLIENT_ID = "client.id"
        const val CLIENT_SECRET = "client.secret"
    }
}
