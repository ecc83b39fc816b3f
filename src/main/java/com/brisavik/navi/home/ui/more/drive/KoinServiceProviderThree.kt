/*
 * Looks up a ToggleMusicDucking in Koin on each invocation, fitting any slot typed () ->
 * ToggleMusicDucking. Nothing is stored, so every call resolves from the selected scope again.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.ToggleMusicDucking

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * ToggleMusicDucking 서비스 제공자
 */
class KoinServiceProviderThree(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> ToggleMusicDucking) {
    override fun invoke(): ToggleMusicDucking {
        // Components with their own scope resolve there, and all others in the root scope. The
        // qualifier and parameters are passed to get exactly as received.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<ToggleMusicDucking>(qualifier, parameters)
    }
}
