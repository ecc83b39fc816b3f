/*
 * Creates a new HomePoiUseCase per request, getting its sole dependency from the Koin scope by
 * parameter type.
 */
package app.di8

import app.autodrive.HomePoiUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomePoiUseCaseFactory : Function2<Scope, ParametersHolder, HomePoiUseCase> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): HomePoiUseCase = HomePoiUseCase(scope.get(null, null))
}
