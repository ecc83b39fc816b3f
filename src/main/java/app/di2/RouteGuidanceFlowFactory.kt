package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.RouteGuidanceFlow

/** Factory: RouteGuidanceFlow (5 deps). */
object RouteGuidanceFlowFactory : Function2<Scope, ParametersHolder, RouteGuidanceFlow> {
    /**
     * The five scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): RouteGuidanceFlow =
        RouteGuidanceFlow(scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
}
