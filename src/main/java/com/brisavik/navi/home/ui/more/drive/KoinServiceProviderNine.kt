/*
 * Resolves a SoundContentUpdateCheck from Koin each time it is invoked, acting as a () ->
 * SoundContentUpdateCheck factory. Nothing is cached, so every invocation asks the chosen scope
 * again.
 */
package com.brisavik.navi.home.ui.more.drive

import app.navi.setting.SoundContentUpdateCheck

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * SoundContentUpdateCheck 서비스 제공자
 */
class KoinServiceProviderNine(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> SoundContentUpdateCheck) {
    override fun invoke(): SoundContentUpdateCheck {
        // A KoinScopeComponent resolves from its own scope, and any other component from the root
        // scope. The qualifier and parameters are forwarded to get without change.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<SoundContentUpdateCheck>(qualifier, parameters)
    }
}
