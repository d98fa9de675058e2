package com.taltatia.kaufda.navigation.homev2

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import app.brochure8.UnreadBrochureBadge

class KoinResolverEight(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> Any? {
    /**
     * UnreadBrochureBadge is taken from the component's scope if it has one, else root. Koin throws when
     * no definition matches.
     */
    override fun   invoke() : Any? =
        (if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope).get(UnreadBrochureBadge::class, qualifier, parameters)
}
