/*
 * Logs each uncaught exception from coroutines in a scope that carries this handler, using a
 * track-event message; TrackingModule installs it on the shared tracking handler scope.
 */
package app.tracking7

import kotlinx.coroutines.CoroutineExceptionHandler

import logging.Logger as AppLogger

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TrackEventExceptionHandler(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        AppLogger.error(exception, "Error while trying to track event")
    }
}
