package eventbus

import com.taltatia.common.cache.CacheManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * The app's event bus: subscribers run in [subscriberScope], events are published from
 * [publisherScope] on [publisherDispatcher].
 */
class EventBus(
    private val subscriberScope: CoroutineScope,
    private val publisherScope: CoroutineScope,
    private val publisherDispatcher: CoroutineDispatcher,
    private val cacheManager: CacheManager,
)
