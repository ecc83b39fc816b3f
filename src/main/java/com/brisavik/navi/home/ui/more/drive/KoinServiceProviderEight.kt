/*
 * Resolves a HasNewThemeBadge from Koin on each call, and can be used wherever a () ->
 * HasNewThemeBadge is expected. No instance is kept between calls.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.HasNewThemeBadge

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * HasNewThemeBadge 서비스 제공자
 */
class KoinServiceProviderEight(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> HasNewThemeBadge) {
    override fun invoke(): HasNewThemeBadge {
        // A KoinScopeComponent uses its own scope, and any other component uses the root scope of
        // its Koin instance. The qualifier and parameters go to get as given.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<HasNewThemeBadge>(qualifier, parameters)
    }
}
