/*
 * Builds a RouteImageFlow for Koin from a GuideController, a RouteGuideStream and a NaviEngine
 * resolved in the requesting scope and passed in that order; each request yields a new flow
 * object.
 */
package app.di2

import app.common3.GuideController
import app.common3.NaviEngine
import app.guidance.RouteGuideStream
import app.guidance.RouteImageFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RouteImageFlowFactory : Function2<Scope, ParametersHolder, RouteImageFlow> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): RouteImageFlow {
        return RouteImageFlow(
            factory.get<GuideController>(),
            factory.get<RouteGuideStream>(),
            factory.get<NaviEngine>(),
        )
    }

}
