package com.taltatia.kaufda.navigation.homev2

import com.taltatia.navigation.NavigationController
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * On each invocation, fetches a NavigationController from Koin: from the component's scope for a
 * KoinScopeComponent, otherwise from the root scope of its Koin instance.
 */
class KoinResolverNine(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Passes through the qualifier and parameter supplier it was built with; Koin throws when no
     * definition fits.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(NavigationController::class, qualifier, parameters)
}
