/*
 * Resolves a DlcPathInfoProvider from Koin each time it is called, serving as a () ->
 * DlcPathInfoProvider factory. It holds no instance of its own between calls.
 */
package com.brisavik.navi.home.ui.more.drive

import dlc.DlcPathInfoProvider

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier
import org.koin.core.scope.Scope

/**
 * DlcPathInfoProvider 서비스 제공자
 */
class KoinServiceProviderFive(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
): (() -> DlcPathInfoProvider) {
    override fun invoke(): DlcPathInfoProvider {
        // The lookup scope is the component's own scope when it is a KoinScopeComponent, otherwise
        // the Koin root scope. The qualifier and parameters pass straight through.
        val scope: Scope = when(koinComponent) {
            is KoinScopeComponent -> koinComponent.scope
            else -> koinComponent.getKoin().scopeRegistry.rootScope
        }
        return scope.get<DlcPathInfoProvider>(qualifier, parameters)
    }
}
