package com.taltatia.kaufda.navigation.homev2

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import qa.HomeSectionsProvider

/**
 * Resolves a HomeSectionsProvider from Koin each call, picking the component's own scope for a
 * KoinScopeComponent and the root scope in every other case.
 */
class KoinResolverThree(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Uses the qualifier and parameters given at construction unchanged; when nothing matches,
     * Koin throws.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(HomeSectionsProvider::class, qualifier, parameters)
}
