package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.SafetyZoneFlowProvider

/** Factory: SafetyZoneFlowProvider (2 deps). */
object SafetyZoneFlowProviderFactory : Function2<Scope, ParametersHolder, SafetyZoneFlowProvider> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): SafetyZoneFlowProvider =
        SafetyZoneFlowProvider(scope.get(), scope.get())
}
