/*
 * Builds a SafetyAroundProvider for Koin from a GuideController and a NaviEngine, both looked up
 * in the requesting scope each time the definition runs.
 */
package app.di2

import app.common3.GuideController
import app.common3.NaviEngine
import app.guidance.SafetyAroundProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SafetyAroundProviderFactory : Function2<Scope, ParametersHolder, SafetyAroundProvider> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): SafetyAroundProvider {
        return SafetyAroundProvider(
            factory.get<GuideController>(),
            factory.get<NaviEngine>(),
        )
    }

}
