/*
 * Builds a PoiDetailLoader for Koin from five dependencies resolved in the requesting scope.
 */
package app.di2

import app.common3.NaviEngine
import app.location5.AddressResolver
import app.poi.detail.DistanceUpdater
import app.poi.detail.PoiDetailLoader
import app.poi.detail.PoiDetailMapper
import app.poi.detail.PoiLocationLoader
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PoiDetailLoaderFactory : Function2<Scope, ParametersHolder, PoiDetailLoader> {
    override fun invoke(
        factory: Scope,
        params: ParametersHolder,
    ): PoiDetailLoader {
        // Lookups run in argument order; AddressResolverFactory and DistanceUpdaterFactory each
        // also fetch a NaviEngine, so when those definitions serve these lookups the loader
        // reaches NaviEngine three ways.
        return PoiDetailLoader(
            factory.get<AddressResolver>(),
            factory.get<PoiLocationLoader>(),
            factory.get<PoiDetailMapper>(),
            factory.get<NaviEngine>(),
            factory.get<DistanceUpdater>(),
        )
    }

}
