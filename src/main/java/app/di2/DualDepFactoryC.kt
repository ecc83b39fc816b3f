package app.di2

import app.guidance.LocationStatusProvider

/** Factory: LocationStatusProvider (2 deps). */
object DualDepFactoryC : Function2<f71.a_2, c71.a_2, LocationStatusProvider> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): LocationStatusProvider =
        LocationStatusProvider(scope.get(), scope.get())
}
