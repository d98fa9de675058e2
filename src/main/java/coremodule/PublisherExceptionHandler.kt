/*
 * Logs exceptions left uncaught by coroutines in the event bus publisher scope, so they are
 * handled here instead of by the thread's default handler.
 */
package coremodule

import logging.Logger

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class PublisherExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(exception, "Error while trying to publish event")
    }
}
