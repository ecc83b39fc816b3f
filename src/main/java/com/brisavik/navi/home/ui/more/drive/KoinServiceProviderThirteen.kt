/*
 * Resolves a SoundVolumeLevel from Koin each time it is called, acting as a () -> SoundVolumeLevel
 * factory. No instance is kept, so each call looks it up again.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.SoundVolumeLevel

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * SoundVolumeLevel 서비스 제공자
 */
class KoinServiceProviderThirteen(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> SoundVolumeLevel) {
    override fun invoke(): SoundVolumeLevel {
        // A KoinScopeComponent resolves from its own scope, and any other component from the root
        // scope of its Koin instance. The qualifier and parameters go to get unchanged.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<SoundVolumeLevel>(qualifier, parameters)
    }
}
