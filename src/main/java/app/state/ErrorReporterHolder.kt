/*
 * Holds one process-wide error reporter, null until assigned; @Volatile makes each assignment
 * visible to other threads.
 */
package app.state

import kotlin.jvm.Volatile

object ErrorReporterHolder {
    interface ErrorReporter {
        fun logException(throwable: Throwable, message: String)
        fun logMessage(message: String)
    }

    @Volatile
    var errorReporter: ErrorReporter? = null
}
