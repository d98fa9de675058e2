package di.viewmodel

import Yh.a_2
import androidx.lifecycle.X_2
import androidx.lifecycle.a0_2
import kotlin.reflect.KClass

/**
 * Parameters holder that builds [X_2] from the creation extras and leaves every other type to its parent.
 */
internal class ExtrasBackedScope(
    initialValues: (() -> a_2)?,
    private val extras: o0.a_2,
) : a_2(initialValues?.invoke()?.d()?.toMutableList() ?: mutableListOf()) {

    @Suppress("UNCHECKED_CAST")
    override fun <T> c(clazz: KClass<*>): T =
        when (clazz) {
            // The cast is unchecked; it holds because this branch runs only when the requested
            // class is X_2 itself.
            X_2::class -> a0_2.a(extras) as T
            else -> super.c(clazz)
        }
}
