/*
 * Builds a BusLaneFlowSource for Koin around the GuideController resolved from the requesting
 * scope, creating a new instance on every call.
 */
package app.di2

import app.common3.GuideController
import app.guidance.BusLaneFlowSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BusLaneFlowSourceFactory : Function2<Scope, ParametersHolder, BusLaneFlowSource> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): BusLaneFlowSource {
        return BusLaneFlowSource(
            factory.get<GuideController>(),
        )
    }

}
