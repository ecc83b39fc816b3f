package app.di2

import app.guidance.SafetyZoneFlowProvider

/** Factory: SafetyZoneFlowProvider (2 deps). */
object DualDepFactoryB : Function2<f71.a_2, c71.a_2, SafetyZoneFlowProvider> {
    /**
     * Both scope.get() calls infer their types from the constructor parameters.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): SafetyZoneFlowProvider =
        SafetyZoneFlowProvider(scope.get(), scope.get())
}
