/*
 * Fetches a MusicDuckingUseCase from Koin on each call, usable anywhere a () ->
 * MusicDuckingUseCase is expected. No result is cached, so every invocation asks the scope again.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.MusicDuckingUseCase

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * MusicDuckingUseCase 서비스 제공자
 */
class KoinServiceProviderTwo(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> MusicDuckingUseCase) {
    override fun invoke(): MusicDuckingUseCase {
        // A KoinScopeComponent uses its own scope, and any other component uses the Koin root
        // scope. The qualifier and parameters are forwarded to get unchanged.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<MusicDuckingUseCase>(qualifier, parameters)
    }
}
