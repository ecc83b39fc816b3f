/*
 * Builds a RecentGpsUseCase2 for Koin by resolving a LocationProvider2 from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.location5.RecentGpsUseCase2
import app.common3.LocationProvider2

object RecentGpsUseCase2Factory : (Scope, ParametersHolder) -> RecentGpsUseCase2 {
    override fun invoke(scope: Scope, params: ParametersHolder): RecentGpsUseCase2 =
        RecentGpsUseCase2(scope.get<LocationProvider2>())
}
