/*
 * Supplies a NaviSdkInitializer on demand: each call chooses a Koin scope from the given component
 * and resolves the initializer there with the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import app.drive2.NaviSdkInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Navi SDK initializer resolver
// 내비 SDK 초기화 객체 조회

internal class KoinServiceResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> NaviSdkInitializer {
    override fun invoke(): NaviSdkInitializer {
        // A KoinScopeComponent resolves in its own scope, any other component in the root scope;
        // get throws when nothing matches.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
