/*
 * Resolves a SetSoundVolume from Koin each time it is invoked, and can be passed wherever a () ->
 * SetSoundVolume is expected. Nothing is cached here.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.SetSoundVolume

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * SetSoundVolume 서비스 제공자
 */
class KoinServiceProvider(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> SetSoundVolume) {
    override fun invoke(): SetSoundVolume {
        // A scope component resolves from its own scope, and any other component from its Koin
        // root scope. The qualifier and parameters are passed through unchanged.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<SetSoundVolume>(qualifier, parameters)
    }
}
