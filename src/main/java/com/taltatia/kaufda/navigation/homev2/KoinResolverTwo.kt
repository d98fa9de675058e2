package com.taltatia.kaufda.navigation.homev2

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import qa.SectionNavigator

/**
 * Looks up a SectionNavigator in Koin on each invocation, reading the component's scope when
 * present and the root scope otherwise.
 */
class KoinResolverTwo(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Qualifier and parameters are passed through untouched; Koin throws if no definition matches.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(SectionNavigator::class, qualifier, parameters)
}
