/*
 * Binds the AutoAnalytics interface to an AutoScreenTrackerImpl. The tracker is resolved from the
 * scope by the type its constructor declares.
 */
package app.car.di

import analytics4.AutoAnalytics
import analytics4.AutoScreenTrackerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SingleWrapperFactory : Function2<Scope, ParametersHolder, AutoAnalytics> {
    override fun invoke(scope: Scope, params: ParametersHolder): AutoAnalytics =
        AutoScreenTrackerImpl(tracker = scope.get())
}
