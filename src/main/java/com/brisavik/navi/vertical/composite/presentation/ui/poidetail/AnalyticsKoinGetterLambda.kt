/*
 * Resolves an AnalyticsTracker from Koin: from the receiver's own scope when it is a
 * KoinScopeComponent, otherwise from the root scope.
 */
package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import app.di.scope.Qualifier
import app.tracking.screen.AnalyticsTracker

class AnalyticsKoinGetterLambda(
    private val receiver: KoinComponent,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> AnalyticsTracker {

    override fun invoke(): AnalyticsTracker {
        val receiver = this.receiver
        // Each call does a fresh lookup, passing the qualifier and the lazy parameters factory
        // straight through.
        return (if (receiver is KoinScopeComponent) receiver.scope else receiver.getKoin().scopeRegistry.rootScope).get(AnalyticsTracker::class, qualifier, parameters)
    }
}
