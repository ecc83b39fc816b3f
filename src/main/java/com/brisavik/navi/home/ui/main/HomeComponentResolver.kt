/*
 * Supplies an ApiContainer on demand: each call selects a Koin scope from the given component and
 * resolves the container there with the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import app.torravan.ApiContainer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// API container resolver
// API 컨테이너 조회

internal class HomeComponentResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ApiContainer {
    override fun invoke(): ApiContainer {
        // Own scope for scope components, root scope for everything else; get throws if no
        // matching definition exists there.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
