/*
 * Exposes the application context, or the given context when that is null.
 */
package platform

import android.content.Context

class AndroidContextService(context: Context) : ContextService {
    override val context: Context = context.applicationContext ?: context
}
