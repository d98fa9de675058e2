package trackingparams

import android.content.Context

/** The stored tracking choices of the user. */
class TrackingPreferences(private val context: Context)
