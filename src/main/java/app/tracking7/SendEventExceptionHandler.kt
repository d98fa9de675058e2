/*
 * Logs each uncaught exception from coroutines in a scope that carries this handler, using a
 * send-event message; TrackingModule installs it on the Kraken dispatcher's scope.
 */
package app.tracking7

import kotlinx.coroutines.CoroutineExceptionHandler

import logging.Logger as AppLogger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class SendEventExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error(exception, "Error while trying to send event")
    }
}
