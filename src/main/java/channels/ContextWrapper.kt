package channels

import android.content.Context

/**
 * The context the notification channels are created with.
 */
class ContextWrapper(val context: Context)
