package session

import app.preferences2.LaunchCountProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The number of the current app session: each start through the splash screen counts one more
 * launch (see StartupTask), so the id grows by one per session.
 */
class SessionIdProvider : KoinComponent {

    private val launchCountProvider: LaunchCountProvider by inject()

    fun currentSessionId(): Int = launchCountProvider.launchCount
}
