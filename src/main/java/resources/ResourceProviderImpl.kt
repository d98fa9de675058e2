package resources

import android.content.Context
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Reads resources through [context]; strings follow the context's current configuration (locale).
 * The reads are synchronous: [ioDispatcher] (CoreModule passes Dispatchers.IO) is not used by them.
 */
class ResourceProviderImpl(
    private val context: Context,
    val ioDispatcher: CoroutineDispatcher,
) : ResourceProvider {

    override fun getString(resId: Int): String = context.getString(resId)

    override fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)
}
