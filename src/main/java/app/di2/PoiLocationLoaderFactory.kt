/*
 * Builds a PoiLocationLoader for Koin by resolving its one NaviSdkApi from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.poi.detail.PoiLocationLoader
import app.common3.NaviSdkApi

object PoiLocationLoaderFactory : (Scope, ParametersHolder) -> PoiLocationLoader {
    override fun invoke(scope: Scope, params: ParametersHolder): PoiLocationLoader =
        PoiLocationLoader(
            scope.get<NaviSdkApi>(),
        )
}
