/*
 * Fetches a GetVolumeLevel from Koin on every invocation, usable wherever a () -> GetVolumeLevel
 * is expected. This class caches nothing between calls.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.GetVolumeLevel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * GetVolumeLevel 서비스 제공자
 */
class KoinServiceProviderTen(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> GetVolumeLevel) {
    override fun invoke(): GetVolumeLevel {
        // The component's own scope is used when it is a KoinScopeComponent, otherwise the Koin
        // root scope. The qualifier and parameters are forwarded as given.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<GetVolumeLevel>(qualifier, parameters)
    }
}
