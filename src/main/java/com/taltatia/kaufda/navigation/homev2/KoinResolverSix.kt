package com.taltatia.kaufda.navigation.homev2

import home.BrochurePreviewSelector
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Returns a BrochurePreviewSelector resolved from Koin per call, taken from the component's scope
 * if scoped, otherwise from the root scope.
 */
class KoinResolverSix(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * Hands Koin the stored qualifier and parameters as they are; a missing definition surfaces as
     * a Koin exception.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(BrochurePreviewSelector::class, qualifier, parameters)
}
