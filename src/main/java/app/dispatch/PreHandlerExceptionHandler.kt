package app.dispatch

import kotlinx.coroutines.CoroutineExceptionHandler
import android.os.Build
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * An exception handler that reflectively looks up `Thread.getUncaughtExceptionPreHandler`
 * and, below API 28, passes uncaught coroutine exceptions to the pre-handler it returns.
 */
class PreHandlerExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
    /**
     * A value of 'this' means "not looked up yet". A cached null means the lookup failed and is
     * not retried.
     */
    @Volatile
    private var _preHandler: Any? = this // Either Method or null (when not found) or 'this' until looked up

    private fun findPreHandler(): Method? {
        _preHandler.let {
            if (it !== this) return it as Method?
        }
        // Only a public static method is accepted
        var found: Method? = null
        try {
            // The method must be public and static, because it is invoked with a null receiver.
            // Any lookup failure leaves the result null.
            found = Thread::class.java.getDeclaredMethod("getUncaughtExceptionPreHandler").takeIf {
                Modifier.isPublic(it.modifiers) && Modifier.isStatic(it.modifiers)
            }
        } catch (e: Throwable) {
        }
        // Cache the result, also when nothing was found
        _preHandler = found
        return found
    }

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // On API 28 and above this handler does nothing. Below it, the exception goes to the
        // pre-handler if one was found.
        if (Build.VERSION.SDK_INT < 28) {
            (findPreHandler()?.invoke(null) as? Thread.UncaughtExceptionHandler)?.
                    uncaughtException(Thread.currentThread(), exception)
        }
    }
}
