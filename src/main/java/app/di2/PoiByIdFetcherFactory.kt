/*
 * Builds a PoiByIdFetcher for Koin from four dependencies looked up in the requesting scope in
 * constructor order: NaviSdkApi, NaviEngine, PoiDetailMapper, then DistanceUpdater; a failed
 * lookup throws before the fetcher exists.
 */
package app.di2

import app.common3.NaviEngine
import app.common3.NaviSdkApi
import app.poi.detail.DistanceUpdater
import app.poi.detail.PoiByIdFetcher
import app.poi.detail.PoiDetailMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PoiByIdFetcherFactory : Function2<Scope, ParametersHolder, PoiByIdFetcher> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): PoiByIdFetcher {
        return PoiByIdFetcher(
            factory.get<NaviSdkApi>(),
            factory.get<NaviEngine>(),
            factory.get<PoiDetailMapper>(),
            factory.get<DistanceUpdater>(),
        )
    }

}
