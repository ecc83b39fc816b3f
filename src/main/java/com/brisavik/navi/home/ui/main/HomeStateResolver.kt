/*
 * Supplies a MainUiStateHolder on demand: each call picks a Koin scope from the given component
 * and resolves the holder there with the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import teltevio.mainui.MainUiStateHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Main UI state holder resolver
// 메인 UI 상태 보유자 조회

internal class HomeStateResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> MainUiStateHolder {
    override fun invoke(): MainUiStateHolder {
        // Components that own a scope resolve in it; others use the root scope. The type looked up
        // is inferred from the return type.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
