package di.viewmodel

import Yh.a_2
import androidx.lifecycle.h0_2
import androidx.lifecycle.k0_2
import bi.b_2
import kotlin.reflect.KClass

/**
 * Creates view models of [kClass] from [scope], passing the creation extras along with the parameters.
 */
internal class ScopedViewModelFactory(
    private val kClass: KClass<out h0_2>,
    private val scope: b_2,
    private val qualifier: Zh.a_2?,
    private val params: (() -> a_2)?,
) : k0_2.c_2 {

    @Suppress("UNCHECKED_CAST")
    override fun <T : h0_2> create(
        modelClass: KClass<T>,
        extras: o0.a_2,
    ): T {
        // Built anew on every create call, so each view model receives the extras of its own
        // creation, never an earlier one.
        val scopeWithExtras = ExtrasBackedScope(params, extras)
        return scope.g(
            kClass,
            qualifier,
            { scopeWithExtras },
        ) as T
    }
}
