package notifications

import app.consent.ChangeSource
import installation.InstallationIdProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * The user's consent choices of this installation: per data processor (by its id) whether it may
 * process the user's data, and where the last change was made.
 */
class ConsentRepository(
    private val installationIdProvider: InstallationIdProvider,
) {

    private val dataProcessors = ConcurrentHashMap<String, Boolean>()

    @Volatile
    var lastChangeSource: ChangeSource? = null
        private set

    /** Stores the choice for one data processor; true if it differs from the stored one. */
    fun setDataProcessorEnabled(id: String, enabled: Boolean): Boolean =
        dataProcessors.put(id, enabled) != enabled

    fun setLastChangeSource(changeSource: ChangeSource) {
        lastChangeSource = changeSource
    }

    /** Forgets every choice. */
    fun clear() {
        dataProcessors.clear()
        lastChangeSource = null
    }
}
