/*
 * Supplies a RoutePoster built on the RouteService that Koin resolves from the calling scope.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.RoutePoster
import routing.RouteService
import kotlin.jvm.internal.Lambda

 internal object ServiceDependentFactoryW1 :
    Lambda<RoutePoster>(2),
    Function2<Scope, ParametersHolder, RoutePoster> {
        /**
         * The route service is fetched with no qualifier, and any parameters passed in are
         * ignored.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): RoutePoster =
            RoutePoster(scope.get(RouteService::class, null, null))
    }
