package trackingparams

import android.content.Context
import kotlinx.coroutines.CoroutineDispatcher

/** Checks the permissions tracking reports, off the main thread on [ioDispatcher]. */
class TrackingPermissionChecker(
    private val context: Context,
    private val ioDispatcher: CoroutineDispatcher,
)
