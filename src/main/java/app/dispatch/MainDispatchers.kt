package app.dispatch

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Holds the main-thread dispatcher and helpers for creating [Handler]-based dispatchers.
 */
object MainDispatchers {

    @Volatile
    private var choreographer: Choreographer? = null

    /** The dispatcher for the main looper, or `null` if it could not be created. */
    @JvmField
    val main: HandlerMainDispatcher? = initMainDispatcher()

    private fun initMainDispatcher(): HandlerMainDispatcher?
            = try {
        // The main dispatcher uses an async handler. Any failure leaves main null instead of
        // failing object initialization.
        HandlerDispatcher(asHandler(Looper.getMainLooper(), true))
    } catch (e: Throwable) {
        null
    }

    /**
     * Creates a CoroutineDispatcher that wraps the specified `handler`.
     *
     * @param handler a handler to wrap.
     * @param name an optional name.
     */
    @JvmOverloads
    fun createDispatcher(handler: Handler, name: String? = null): HandlerMainDispatcher {
        return HandlerDispatcher(handler, name)
    }

    /** Creates a Handler instance, asynchronous when [async] is set. */
    fun asHandler(looper: Looper, async: Boolean): Handler {
        if (!async) return Handler(looper)
        // From API 28, Handler.createAsync is called reflectively.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
        }
        // Below API 28, the hidden constructor with an async flag is used when present. Otherwise
        // a plain synchronous handler is returned, so async is best effort.
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(Looper::class.java,
                    Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        } catch (e: NoSuchMethodException) {
            // Hidden constructor absent. Fall back to non-async constructor.
            return Handler(looper)
        }
        // No callback, async flag set to true.
        return constructor.newInstance(looper, null, true)
    }

}
