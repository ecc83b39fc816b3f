/*
 * Exposes the delegate's autoTracker as the AnalyticsLogger binding, reading it from
 * AppDelegateHolder instead of the Koin scope, so Koin returns whatever the delegate holds.
 */
package app.di8

import app.AppDelegateHolder
import app.core.AnalyticsLogger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Single 정의: AutoTracker (AppDelegate 공유)
 */
internal object SingleAutoTrackerGetter : Function2<Scope, ParametersHolder, AnalyticsLogger> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AnalyticsLogger = AppDelegateHolder.delegate.autoTracker
}
