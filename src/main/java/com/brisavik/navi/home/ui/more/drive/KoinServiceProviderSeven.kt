/*
 * Looks up a MapUpdateCheck in Koin on each call, so it can stand in for any () -> MapUpdateCheck.
 * It keeps no instance; every call resolves anew.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.MapUpdateCheck

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * MapUpdateCheck 서비스 제공자
 */
class KoinServiceProviderSeven(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> MapUpdateCheck) {
    override fun invoke(): MapUpdateCheck {
        // Components with their own scope resolve there, and all others resolve in the Koin root
        // scope. The qualifier and parameters are handed to get unchanged.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<MapUpdateCheck>(qualifier, parameters)
    }
}
