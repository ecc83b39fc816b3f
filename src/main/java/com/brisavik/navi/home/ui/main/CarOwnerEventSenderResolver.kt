/*
 * Supplies a CarOwnerEventSender on demand: each call chooses a Koin scope from the given
 * component and resolves the sender there using the stored qualifier and parameters.
 */
package com.brisavik.navi.home.ui.main

import app.analytics4.CarOwnerEventSender
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import app.di.scope.Qualifier

// Car owner event sender resolver
// 차량 소유자 이벤트 송신기 조회

internal class CarOwnerEventSenderResolver(
    private val koinComponent: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> CarOwnerEventSender {
    override fun invoke(): CarOwnerEventSender {
        // A KoinScopeComponent resolves in its own scope; other components use the root scope, so
        // scoped definitions are only visible to the former.
        val scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        return scope.get(qualifier = qualifier, parameters = parameters)
    }
}
