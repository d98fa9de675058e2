package com.taltatia.kaufda.navigation.homev2

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import qa.HomeTabs

/**
 * Looks up HomeTabs through Koin each time it is invoked, choosing the component's scope when it
 * has one and the root scope when it does not.
 */
class KoinResolverFour(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * The stored qualifier and parameters are forwarded as given; an unmatched definition makes
     * Koin throw.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(HomeTabs::class, qualifier, parameters)
}
