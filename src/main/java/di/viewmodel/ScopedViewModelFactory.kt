/*
 * Builds view models by asking a Koin scope for an instance of a fixed class. It passes a
 * parameters holder that also answers SavedStateHandle requests from the creation extras.
 */
package di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import kotlin.reflect.KClass

/**
 * Creates view models of [kClass] from [scope], passing the creation extras along with the parameters.
 */
internal class ScopedViewModelFactory(
    private val kClass: KClass<out ViewModel>,
    private val scope: Scope,
    private val qualifier: Qualifier?,
    private val params: (() -> ParametersHolder)?,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(
        modelClass: KClass<T>,
        extras: CreationExtras,
    ): T {
        // A new holder is built on each create call, so params is invoked again and this call's
        // extras are used.
        val scopeWithExtras = ExtrasBackedScope(params, extras)
        // The lookup uses kClass, not modelClass, and the result is cast to T unchecked.
        return scope.get<T>(
            kClass,
            qualifier,
            { scopeWithExtras },
        ) as T
    }
}
