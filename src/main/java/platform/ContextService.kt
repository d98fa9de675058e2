package platform

import android.content.Context

/**
 * Gives non-UI code the application context.
 */
interface ContextService {
    val context: Context
}
