package app.di8

import app.autodrive.RouteFeedbackUseCase
import routing.RouteService
import kotlin.jvm.internal.Lambda

 internal object ServiceDependentFactoryX1 :
    Lambda<RouteFeedbackUseCase>(2),
    Function2<f71.a_2, c71.a_2, RouteFeedbackUseCase> {
        /**
         * Uses the same RouteService lookup as ServiceDependentFactoryW1 but produces a new
         * RouteFeedbackUseCase per call.
         */
        override fun invoke(scope: f71.a_2, parameters: c71.a_2): RouteFeedbackUseCase =
            RouteFeedbackUseCase(scope.get(RouteService::class, null, null))
    }
