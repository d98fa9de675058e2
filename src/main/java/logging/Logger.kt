package logging

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The app's logger. Every call writes to Logcat through [android.util.Log]; the returned [LogEntry]
 * can in addition be handed to crash reporting ([LogEntry.log] as a breadcrumb, [LogEntry.report] /
 * [LogEntry.send] as a non-fatal), which [config] switches on.
 */
object Logger {

    private const val TAG = "Kaufda"

    @Volatile
    private var reportToCrashlytics = false

    @Volatile
    private var logToConsole = true

    val instance: Logger get() = this
    val defaultLogger: Logger get() = this
    @get:JvmName("getDefaultLoggerObject")
    val DefaultLogger: Logger get() = this

    fun config(reportToCrashlytics: Boolean, logToConsole: Boolean) {
        this.reportToCrashlytics = reportToCrashlytics
        this.logToConsole = logToConsole
    }

    fun debug(message: String): LogEntry = write(Log.DEBUG, null, message)

    fun info(message: String): LogEntry = write(Log.INFO, null, message)

    fun log(message: String): LogEntry = write(Log.DEBUG, null, message)

    fun log(throwable: Throwable, message: String = throwable.message.orEmpty()): LogEntry =
        write(Log.WARN, throwable, message)

    fun warning(message: String): LogEntry = write(Log.WARN, null, message)

    fun warn(message: String): LogEntry = write(Log.WARN, null, message)

    fun warn(throwable: Throwable, message: String): LogEntry = write(Log.WARN, throwable, message)

    fun error(message: String): LogEntry = write(Log.ERROR, null, message)

    fun error(throwable: Throwable, message: String): LogEntry = write(Log.ERROR, throwable, message)

    // Named differently from the overload above, so calls with named arguments pick that one.
    fun error(text: String, cause: Throwable): LogEntry = write(Log.ERROR, cause, text)

    fun e(message: String): LogEntry = write(Log.ERROR, null, message)

    fun e(throwable: Throwable, message: String): LogEntry = write(Log.ERROR, throwable, message)

    fun exception(throwable: Throwable, message: String): LogEntry = write(Log.ERROR, throwable, message)

    fun withThrowable(throwable: Throwable, message: String): LogEntry = write(Log.ERROR, throwable, message)

    fun logError(throwable: Throwable, message: String = throwable.message.orEmpty()): LogEntry =
        write(Log.ERROR, throwable, message)

    fun report(throwable: Throwable): LogEntry =
        write(Log.ERROR, throwable, throwable.message.orEmpty()).report()

    private fun write(priority: Int, throwable: Throwable?, message: String): LogEntry {
        if (logToConsole) {
            val text = if (throwable != null) message + '\n' + Log.getStackTraceString(throwable) else message
            Log.println(priority, TAG, text)
        }
        return LogEntry(priority, throwable, message)
    }

    /** One written log line, which can be passed on to crash reporting. */
    class LogEntry internal constructor(
        val priority: Int,
        val throwable: Throwable?,
        val message: String,
    ) {
        /** Adds the line to the crash report's log. */
        fun log(): LogEntry {
            if (reportToCrashlytics) crashlytics()?.log(message)
            return this
        }

        /** Records the line as a non-fatal error. */
        fun report(): LogEntry {
            if (reportToCrashlytics) {
                crashlytics()?.run {
                    log(message)
                    recordException(throwable ?: LoggedError(message))
                }
            }
            return this
        }

        fun send(): LogEntry = report()
    }

    /** Stands for a reported message that came without an exception. */
    class LoggedError(message: String) : Exception(message)

    // FirebaseCrashlytics throws while no FirebaseApp has been initialized.
    private fun crashlytics(): FirebaseCrashlytics? = runCatching { FirebaseCrashlytics.getInstance() }.getOrNull()
}

/** The shared logger under its other name. */
val DefaultLogger: Logger get() = Logger
