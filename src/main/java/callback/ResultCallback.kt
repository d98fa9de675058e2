package callback

/**
 * Receives the outcome of an operation.
 */
interface ResultCallback {
    fun onSuccess(value: Any?)

    fun onFailure(error: Throwable)
}
