package app.di2

import org.koin.core.parameter.ParametersHolder

import org.koin.core.scope.Scope

import app.guidance.GuidancePairFlowProvider

/** Factory: GuidancePairFlowProvider (1 dep). */
object GuidancePairFlowProviderFactory : Function2<Scope, ParametersHolder, GuidancePairFlowProvider> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: Scope, p: ParametersHolder): GuidancePairFlowProvider =
        GuidancePairFlowProvider(scope.get())
}
