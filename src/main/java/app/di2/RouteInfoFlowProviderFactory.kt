/*
 * Builds a RouteInfoFlowProvider for Koin from the GuideController and NaviRepository resolved in
 * the requesting scope; any missing definition makes the lookup throw before construction.
 */
package app.di2

import app.common3.GuideController
import app.common3.NaviRepository
import app.guidance.RouteInfoFlowProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteInfoFlowProviderFactory : Function2<Scope, ParametersHolder, RouteInfoFlowProvider> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): RouteInfoFlowProvider {
        return RouteInfoFlowProvider(
            factory.get<GuideController>(),
            factory.get<NaviRepository>(),
        )
    }

}
