/*
 * Builds a DistanceUpdater for Koin from the requesting scope's NaviEngine; three loader factories
 * in this package resolve the result as a dependency.
 */
package app.di2

import app.common3.NaviEngine
import app.poi.detail.DistanceUpdater
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DistanceUpdaterFactory : Function2<Scope, ParametersHolder, DistanceUpdater> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): DistanceUpdater {
        return DistanceUpdater(
            factory.get<NaviEngine>(),
        )
    }

}
