package errors

import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Whether a failure is worth an error log: a cancelled job and a missing or broken connection are
 * expected on a phone and are not logged.
 */
fun Throwable.isLoggable(): Boolean = this !is CancellationException && this !is IOException
