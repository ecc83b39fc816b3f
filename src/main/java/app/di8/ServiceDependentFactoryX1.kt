/*
 * Creates a RouteFeedbackUseCase for Koin and hands it the RouteService found in the requesting
 * scope.
 */
package app.di8

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.autodrive.RouteFeedbackUseCase
import routing.RouteService
import kotlin.jvm.internal.Lambda

 internal object ServiceDependentFactoryX1 :
    Lambda<RouteFeedbackUseCase>(2),
    Function2<Scope, ParametersHolder, RouteFeedbackUseCase> {
        /**
         * Every call constructs a new use case, but the RouteService comes from Koin's own
         * definition for it.
         */
        override fun invoke(scope: Scope, parameters: ParametersHolder): RouteFeedbackUseCase =
            RouteFeedbackUseCase(scope.get(RouteService::class, null, null))
    }
