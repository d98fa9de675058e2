package resource

/**
 * The state of a load: still running, done with [Success.data], or failed.
 */
sealed class Resource<T> {

    class Loading<T> : Resource<T>()

    data class Success<T>(val data: T) : Resource<T>() {
        /** The same as [data], for loads of lists of items. */
        val items: T
            get() = data
    }

    /**
     * [message] says what failed, [code] is the failure's own text, [throwable] its cause.
     */
    data class Error<T>(
        val message: String,
        val code: String,
        val throwable: Throwable? = null,
    ) : Resource<T>()
}
