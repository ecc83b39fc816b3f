/*
 * Resolves a CarIconNeedsUpdate from Koin whenever it is invoked, serving as a () ->
 * CarIconNeedsUpdate. No result is held here, so each call does its own lookup.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.CarIconNeedsUpdate

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * CarIconNeedsUpdate 서비스 제공자
 */
class KoinServiceProviderSix(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> CarIconNeedsUpdate) {
    override fun invoke(): CarIconNeedsUpdate {
        // Scoped components use their own scope, and other components use the root scope of their
        // Koin instance. The qualifier and parameters pass through unchanged.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<CarIconNeedsUpdate>(qualifier, parameters)
    }
}
