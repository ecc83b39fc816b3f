/*
 * Supplies a NaviSettingRepository on demand: each call picks a Koin scope from the given
 * component and resolves the repository there using the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import app.navi.settings2.NaviSettingRepository

// Navi setting repository resolver
// 내비 설정 저장소 조회

internal class RouteServiceResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NaviSettingRepository {
    override fun invoke(): NaviSettingRepository {
        // Components owning a scope resolve in it; others use the root scope. The looked-up type
        // is inferred from the return type.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
