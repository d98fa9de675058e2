/*
 * Delivers one stored result to its target when run: a failure goes to onFailure with its error,
 * and a success goes to onSuccess with its value.
 */
package app.result.dispatch

import result.Failure
import result.Result2
import result.Success

class ResultDispatcher(
    private val target: DispatchTarget,
    private val result: Result2,
) : ResultHandler {

    override fun run() {
        when (val r = result) {
            is Failure -> target.onFailure(r.error)
            is Success -> target.onSuccess(r.value)
        }
    }

    /**
     * This factory backs ResultHandler.HandlerFactory.DEFAULT.
     */
    class Factory : ResultHandler.HandlerFactory {
        override fun create(target: DispatchTarget, result: Result2): ResultHandler =
            ResultDispatcher(target, result)
    }
}
