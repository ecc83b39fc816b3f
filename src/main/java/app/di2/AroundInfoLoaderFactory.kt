/*
 * Builds an AroundInfoLoader for Koin from six dependencies pulled out of the requesting scope,
 * among them the DistanceUpdater that DistanceUpdaterFactory in this package also builds.
 */
package app.di2

import app.common3.NaviEngine
import app.guidance.PlaceConfirmUseCase
import app.guidance.PoiDetailSorter
import app.navi.settings4.NaviSettingManager
import app.poi.detail.AroundInfoLoader
import app.poi.detail.DistanceUpdater
import app.poi.detail.PoiDetailMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AroundInfoLoaderFactory : Function2<Scope, ParametersHolder, AroundInfoLoader> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): AroundInfoLoader {
        // Arguments are resolved left to right in constructor order; if any of the six types has
        // no loaded Koin definition, the lookup throws and no loader is built.
        return AroundInfoLoader(
            factory.get<PlaceConfirmUseCase>(),
            factory.get<PoiDetailMapper>(),
            factory.get<PoiDetailSorter>(),
            factory.get<NaviEngine>(),
            factory.get<NaviSettingManager>(),
            factory.get<DistanceUpdater>(),
        )
    }

}
