/*
 * Builds a FuelPoiSearcher for Koin by resolving its six dependencies from the given scope and
 * passing them to the constructor.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.FuelPoiSearcher
import app.common3.NaviSdkApi
import app.common3.GuideController
import app.common3.NaviEngine
import app.navi.settings4.NaviSettingManager
import app.location5.AddressResolver
import app.guidance.PoiSearchRanker

object FuelPoiSearcherFactory : (Scope, ParametersHolder) -> FuelPoiSearcher {
    /**
     * The lookups run in argument order, and Koin's get throws if any of these six types has no
     * definition reachable from this scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): FuelPoiSearcher =
        FuelPoiSearcher(
            scope.get<NaviSdkApi>(),
            scope.get<GuideController>(),
            scope.get<NaviEngine>(),
            scope.get<NaviSettingManager>(),
            scope.get<AddressResolver>(),
            scope.get<PoiSearchRanker>(),
        )
}
