package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.HighwayServiceAreaFlow

/** Factory: HighwayServiceAreaFlow (1 dep). */
object HighwayServiceAreaFlowFactory : Function2<Scope, ParametersHolder, HighwayServiceAreaFlow> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): HighwayServiceAreaFlow =
        HighwayServiceAreaFlow(scope.get())
}
