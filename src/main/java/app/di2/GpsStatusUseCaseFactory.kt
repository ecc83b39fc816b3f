/*
 * Builds a GpsStatusUseCase for Koin by resolving a NaviEngine, a GuideController and a
 * GpsStateFlowProvider from the requesting scope and passing them positionally in that order.
 */
package app.di2

import app.common3.GuideController
import app.common3.NaviEngine
import app.guidance.GpsStateFlowProvider
import app.guidance.GpsStatusUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GpsStatusUseCaseFactory : Function2<Scope, ParametersHolder, GpsStatusUseCase> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): GpsStatusUseCase {
        return GpsStatusUseCase(
            factory.get<NaviEngine>(),
            factory.get<GuideController>(),
            factory.get<GpsStateFlowProvider>(),
        )
    }

}
