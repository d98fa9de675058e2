package state

/** The state of data loaded for a screen: still loading, loaded ([Success.data]) or failed ([Failure.error]). */
sealed class LoadState<out T> {

    data object Loading : LoadState<Nothing>()

    data class Success<out T>(val data: T) : LoadState<T>()

    data class Failure(val error: Throwable) : LoadState<Nothing>()
}
