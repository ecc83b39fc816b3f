/*
 * Supplies a new WorkPoiCacheUseCase for every lookup, resolving the constructor argument from the
 * Koin scope by its type.
 */
package app.di8

import app.autodrive.WorkPoiCacheUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object WorkPoiCacheUseCaseFactory : Function2<Scope, ParametersHolder, WorkPoiCacheUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): WorkPoiCacheUseCase = WorkPoiCacheUseCase(scope.get(null, null))
}
