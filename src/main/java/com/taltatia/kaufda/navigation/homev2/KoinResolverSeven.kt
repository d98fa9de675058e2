package com.taltatia.kaufda.navigation.homev2

import appinfo.AppInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Gets an AppInfo from Koin on every invocation, preferring the component's scope when it is a
 * KoinScopeComponent and falling back to root.
 */
class KoinResolverSeven(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Qualifier and parameter supplier are handed straight to Koin, which throws if no definition
     * matches.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(AppInfo::class, qualifier, parameters)
}
