/*
 * Supplies AppSettings on demand: each call chooses a Koin scope from the given component and
 * resolves the settings there with the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import app.navi.settings2.AppSettings

// App settings resolver
// 앱 설정 조회

internal class RoutePageNavigatorResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AppSettings {
    override fun invoke(): AppSettings {
        // Scope components resolve in their own scope, other components in the root scope; get
        // throws if no definition matches.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
