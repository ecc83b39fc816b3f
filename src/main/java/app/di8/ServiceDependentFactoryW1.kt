package app.di8

import app.autodrive.RoutePoster
import routing.RouteService
import kotlin.jvm.internal.Lambda

 internal object ServiceDependentFactoryW1 :
    Lambda<RoutePoster>(2),
    Function2<f71.a_2, c71.a_2, RoutePoster> {
        /**
         * Each call wraps the RouteService from scope in a new RoutePoster.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): RoutePoster =
            RoutePoster(scope.get(RouteService::class, null, null))
    }
