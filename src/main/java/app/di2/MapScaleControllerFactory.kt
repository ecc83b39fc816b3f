package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.MapScaleController

/** Factory: MapScaleController (3 deps). */
object MapScaleControllerFactory : Function2<Scope, ParametersHolder, MapScaleController> {
    /**
     * Each scope.get() takes its type from the matching constructor parameter.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): MapScaleController =
        MapScaleController(scope.get(), scope.get(), scope.get())
}
