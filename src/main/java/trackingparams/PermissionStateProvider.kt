package trackingparams

import android.content.Context

/** The permission states sent with tracking events. */
class PermissionStateProvider(
    private val context: Context,
    private val trackingPermissionChecker: TrackingPermissionChecker,
)
