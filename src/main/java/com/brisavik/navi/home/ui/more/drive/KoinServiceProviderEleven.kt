/*
 * Looks up a SetDeviceVolume in Koin whenever it is invoked, fitting any slot typed () ->
 * SetDeviceVolume. The result is not stored, so each call resolves again.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.SetDeviceVolume

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * SetDeviceVolume 서비스 제공자
 */
class KoinServiceProviderEleven(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> SetDeviceVolume) {
    override fun invoke(): SetDeviceVolume {
        // Scoped components resolve from their own scope, and all others from the root scope. The
        // qualifier and parameters reach get unchanged.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<SetDeviceVolume>(qualifier, parameters)
    }
}
