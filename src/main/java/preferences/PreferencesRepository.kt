package preferences

import com.taltatia.settings.PreferencesSettings
import kotlinx.coroutines.CoroutineScope

/**
 * The user's preferences, kept in the [PreferencesSettings]; work runs in [scope].
 */
class PreferencesRepository(
    private val preferencesSettings: PreferencesSettings,
    private val scope: CoroutineScope,
)
