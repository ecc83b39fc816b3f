/*
 * Resolves a DeviceVolumeObserver from Koin whenever it is invoked, usable as a () ->
 * DeviceVolumeObserver factory. This class holds no instance, so each call performs a fresh lookup
 * in the chosen scope.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.DeviceVolumeObserver

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * DeviceVolumeObserver 서비스 제공자
 */
class KoinServiceProviderTwelve(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> DeviceVolumeObserver) {
    override fun invoke(): DeviceVolumeObserver {
        // Scope components resolve from their own scope, and other components from the root scope
        // of their Koin instance. The qualifier and parameters pass straight through to get.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<DeviceVolumeObserver>(qualifier, parameters)
    }
}
