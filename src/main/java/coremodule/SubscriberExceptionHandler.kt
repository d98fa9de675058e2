/*
 * Registered under the CoroutineExceptionHandler key of the event bus subscriber scope, so
 * uncaught exceptions from subscriber coroutines are logged here and then dropped.
 */
package coremodule

import logging.Logger

import kotlinx.coroutines.CoroutineExceptionHandler

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

internal class SubscriberExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.error(exception, "Error while trying to subscribe to event")
    }
}
