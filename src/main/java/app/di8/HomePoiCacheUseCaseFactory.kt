/*
 * Builds a HomePoiCacheUseCase on every lookup; its constructor argument comes from the Koin scope
 * and is matched by type alone.
 */
package app.di8

import app.autodrive.HomePoiCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomePoiCacheUseCaseFactory : Function2<Scope, ParametersHolder, HomePoiCacheUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomePoiCacheUseCase = HomePoiCacheUseCase(scope.get(null, null))
}
