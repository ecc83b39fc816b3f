/*
 * Fetches a UserEnvUpdater from Koin on every call, usable anywhere a () -> UserEnvUpdater is
 * required. This class caches nothing, so each call performs a new lookup.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.UserEnvUpdater

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * UserEnvUpdater 서비스 제공자
 */
class KoinServiceProviderFour(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> UserEnvUpdater) {
    override fun invoke(): UserEnvUpdater {
        // Scope components resolve from their own scope, and other components from the root scope
        // of their Koin instance. The qualifier and parameters pass through as given.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<UserEnvUpdater>(qualifier, parameters)
    }
}
