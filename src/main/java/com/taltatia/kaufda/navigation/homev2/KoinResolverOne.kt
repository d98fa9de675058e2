package com.taltatia.kaufda.navigation.homev2

import impression.ImpressionTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Fetches an ImpressionTracker from Koin whenever invoked, reading the component's scope if it is
 * scoped and the root scope if not.
 */
class KoinResolverOne(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Forwards the held qualifier and parameters without change; Koin throws when no matching
     * definition exists.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(ImpressionTracker::class, qualifier, parameters)
}
