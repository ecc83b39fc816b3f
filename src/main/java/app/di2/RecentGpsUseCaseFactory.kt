/*
 * Builds a RecentGpsUseCase for Koin by resolving a LocationProvider2 from the given scope; each
 * invoke call constructs a new instance.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.location5.RecentGpsUseCase
import app.common3.LocationProvider2

object RecentGpsUseCaseFactory : (Scope, ParametersHolder) -> RecentGpsUseCase {
    override fun invoke(scope: Scope, params: ParametersHolder): RecentGpsUseCase =
        RecentGpsUseCase(scope.get<LocationProvider2>())
}
