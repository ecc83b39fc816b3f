package app.di2

import app.guidance.MapScaleController

/** Factory: MapScaleController (3 deps). */
object TripleDepFactory : Function2<f71.a_2, c71.a_2, MapScaleController> {
    /**
     * Each scope.get() takes its type from the matching constructor parameter.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): MapScaleController =
        MapScaleController(scope.get(), scope.get(), scope.get())
}
