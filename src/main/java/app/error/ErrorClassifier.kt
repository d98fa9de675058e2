package app.error

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Sorts failures: network failures (an [IOException] anywhere in the cause chain) are expected
 * while offline, and neither they nor cancellations are worth reporting.
 */
object ErrorClassifier {

    fun isNetworkError(throwable: Throwable?): Boolean =
        generateSequence(throwable) { it.cause }.any { it is IOException }

    fun isReportable(throwable: Throwable): Boolean =
        throwable !is CancellationException && !isNetworkError(throwable)
}
