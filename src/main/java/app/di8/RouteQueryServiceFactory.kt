/*
 * Creates RouteQueryService with its single dependency supplied by the Koin scope; the params
 * argument is left unused.
 */
package app.di8

import app.autodrive.RouteQueryService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

// RouteQueryService
internal object RouteQueryServiceFactory : Function2<Scope, ParametersHolder, RouteQueryService> {
    override fun invoke(scope: Scope, params: ParametersHolder): RouteQueryService =
        RouteQueryService(scope.get())
}
