package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.LocationStatusProvider

/** Factory: LocationStatusProvider (2 deps). */
object LocationStatusProviderFactory : Function2<Scope, ParametersHolder, LocationStatusProvider> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): LocationStatusProvider =
        LocationStatusProvider(scope.get(), scope.get())
}
