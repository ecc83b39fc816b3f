/*
 * Supplies a ScreenNavigator on demand: each call picks a Koin scope from the given component and
 * resolves the navigator there with the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import app.navigation.ScreenNavigator
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Screen navigator resolver
// 화면 내비게이터 조회

internal class RouteAnalyticsResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ScreenNavigator {
    override fun invoke(): ScreenNavigator {
        // A component with its own scope resolves there; any other falls back to the root scope.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
