/*
 * Separates building a result handler from running it: a HandlerFactory pairs a target with a
 * result, and run delivers that result.
 */
package app.result.dispatch

import result.Result2

interface ResultHandler {

    interface HandlerFactory {
        fun create(target: DispatchTarget, result: Result2): ResultHandler

        companion object {
            @JvmField
            val DEFAULT: HandlerFactory = ResultDispatcher.Factory()
        }
    }

    fun run()
}
