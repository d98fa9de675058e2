/*
 * Stores a preinstall configuration as two string preferences and reads it back only when both are
 * present.
 */
package preinstall

import prefs.SharedPreferencesStore

/** The preinstall attribution recorded on this device, if any. */
class PreinstallStorage(private val store: SharedPreferencesStore) {

    fun read(): PreinstallConfig? {
        // Either missing key gives null: an app identifier without a main app identifier reads as
        // no configuration, not a partial one.
        val appIdentifier = store.getString(KEY_APP_IDENTIFIER) ?: return null
        val mainAppIdentifier = store.getString(KEY_MAIN_APP_IDENTIFIER) ?: return null
        return PreinstallConfig(appIdentifier, mainAppIdentifier)
    }

    fun write(config: PreinstallConfig) {
        store.putString(KEY_APP_IDENTIFIER, config.appIdentifier)
        store.putString(KEY_MAIN_APP_IDENTIFIER, config.mainAppIdentifier)
    }

    private companion object {
        const val KEY_APP_IDENTIFIER = "app_identifier"
        const val KEY_MAIN_APP_IDENTIFIER = "main_app_identifier"
    }
}
