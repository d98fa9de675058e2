package app.brochure7

/**
 * What the backend says about the installed app version.
 */
sealed class AppUpdateState {

    /** This version must be updated before the app can be used. */
    data object Blocked : AppUpdateState()

    /**
     * An update is available; the user is reminded at most [maxShows] times, counted under [key].
     */
    data class Remindable(val key: String, val maxShows: Int) : AppUpdateState()

    /** This version is up to date. */
    data object Current : AppUpdateState()
}
