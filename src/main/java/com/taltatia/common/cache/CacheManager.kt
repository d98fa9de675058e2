package com.taltatia.common.cache

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lets the app's in-memory caches register how they are emptied, and empties all of them at once
 * when [clear] is called. Each listener runs in its own coroutine in [scope].
 */
class CacheManager(private val scope: CoroutineScope) {

    private val clearListeners = CopyOnWriteArrayList<suspend () -> Unit>()

    fun addClearListener(listener: suspend () -> Unit) {
        clearListeners.add(listener)
    }

    fun clear() {
        clearListeners.forEach { listener ->
            scope.launch { listener() }
        }
    }
}
