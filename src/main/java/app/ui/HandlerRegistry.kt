/*
 * Keeps handler lists keyed by exact event class, with plain and suspend handlers in separate
 * maps. Registration appends while holding a lock on the target map, so registering the same
 * handler twice stores it twice. StateDispatchJob reads these maps for a state's runtime class.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import logging.Logger
import kotlin.reflect.KClass

class HandlerRegistry<E : Any>(
    private val coroutineScope: CoroutineScope,
) {
    val handlers: MutableMap<KClass<out E>, MutableList<Function1<*, Unit>>> = mutableMapOf()
    val suspendHandlers: MutableMap<KClass<out E>, MutableList<suspend (Any) -> Unit>> = mutableMapOf()

    fun <T : E> addHandler(clazz: KClass<T>, handler: (T) -> Unit) {
        Logger.debug("VMEM addHandler ${clazz.simpleName}")
        synchronized(handlers) {
            // The unchecked cast widens the handler's type. StateDispatchJob looks handlers up by
            // the state's exact class, so a handler only receives instances of clazz.
            handlers.getOrPut(clazz) { mutableListOf() }.let { it.add(handler as (E) -> Unit) }
        }
    }

    fun <T : E> addSuspendHandler(clazz: KClass<T>, handler: suspend (T) -> Unit) {
        Logger.debug("VMEM addHandler suspend ${clazz.simpleName}")
        synchronized(suspendHandlers) {
            suspendHandlers.getOrPut(clazz) { mutableListOf() }.let { it.add(handler as suspend (Any) -> Unit) }
        }
    }

    /** Registers [handler] for the event class it takes. */
    inline fun <reified T : E> addHandler(noinline handler: (T) -> Unit) = addHandler(T::class, handler)

    inline fun <reified T : E> addSuspendHandler(noinline handler: suspend (T) -> Unit) = addSuspendHandler(T::class, handler)
}
