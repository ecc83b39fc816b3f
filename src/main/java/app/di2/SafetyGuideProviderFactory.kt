/*
 * Builds a SafetyGuideProvider for Koin from a GuideController, a NaviEngine and a
 * GuideDataUpdater looked up in the requesting scope, passed positionally in that order to the
 * constructor.
 */
package app.di2

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guidance.SafetyGuideProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyGuideProviderFactory : Function2<Scope, ParametersHolder, SafetyGuideProvider> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): SafetyGuideProvider {
        return SafetyGuideProvider(
            factory.get<GuideController>(),
            factory.get<NaviEngine>(),
            factory.get<GuideDataUpdater>(),
        )
    }

}
