package app.di8

import app.autodrive.RouteQueryService
import org.koin.core.parameter.ParametersHolder as a_2
import org.koin.core.scope.Scope

// RouteQueryService
internal object RouteQueryServiceFactory : Function2<Scope, a_2, RouteQueryService> {
    /**
     * The params argument goes unused; Koin throws if no matching definition is registered.
     */
    override fun invoke(scope: Scope, params: a_2): RouteQueryService =
        RouteQueryService(scope.get())
}
