/*
 * Supplies an AnalyticsLogger on demand: each call picks a Koin scope from the given component and
 * resolves the logger in it with the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import analytics2.AnalyticsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Analytics logger resolver
// 분석 로거 조회

internal class AnalyticsLoggerResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> AnalyticsLogger {
    override fun invoke(): AnalyticsLogger {
        // Components with their own scope resolve there; any other component falls back to the
        // root scope.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
