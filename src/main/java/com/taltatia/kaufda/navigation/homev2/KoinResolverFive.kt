/*
 * Resolves an InstallationIdProvider from Koin on every call, using the component's own scope if
 * it is a KoinScopeComponent and the root scope otherwise.
 */
package com.taltatia.kaufda.navigation.homev2

import installation.InstallationIdProvider
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class KoinResolverFive(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Qualifier and lazy parameters go to Koin unchanged; resolution fails with a Koin exception
     * if nothing matches.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(InstallationIdProvider::class, qualifier, parameters)
}
