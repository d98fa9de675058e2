package results

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * Returns the value of a successful result and throws the failure's exception otherwise.
 */
fun <T> Result<T>.unwrap(): T = getOrThrow()

/**
 * Same as [unwrap], for call sites that read better with the longer name.
 */
fun <T> Result<T>.unwrapResult(): T = getOrThrow()

/**
 * The value of a result that must have succeeded; a failure throws its exception.
 */
fun <T> Result<T>.requireValue(): T = getOrThrow()

/**
 * Wraps every value of this flow in a successful [Result]; an exception thrown upstream ends the
 * flow with one failed [Result] instead of reaching the collector. Cancellation is passed on.
 */
fun <T> Flow<T>.toResultFlow(): Flow<Result<T>> =
    map { Result.success(it) }
        .catch { throwable ->
            if (throwable is CancellationException) throw throwable
            emit(Result.failure(throwable))
        }
