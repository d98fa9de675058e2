package app.livedata

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards every value to a function.
 * Implements FunctionAdapter so that equals() and hashCode() follow the
 * wrapped function rather than the observer instance.
 */
class FunctionObserver<T>(
        private val function: (T?) -> Unit
) : Observer<T>, FunctionAdapter {

    /**
     * The wrapped function
     */
    override fun getFunctionDelegate(): Function<*> =
        function

    override fun onChanged(t: T) {
        function.invoke(t)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter compares by its wrapped function, so a new
        // wrapper around the same function equals a registered one.
        if (other !is Observer<*> || other !is FunctionAdapter) return false
        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        // Hashes the function so equal observers share a hash code.
        return getFunctionDelegate().hashCode()
    }

}
