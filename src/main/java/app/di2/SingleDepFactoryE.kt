package app.di2

import app.guidance.GuidancePairFlowProvider

/** Factory: GuidancePairFlowProvider (1 dep). */
object SingleDepFactoryE : Function2<f71.a_2, c71.a_2, GuidancePairFlowProvider> {
    /**
     * The single scope.get() is typed by the constructor's one parameter.
     */
    override fun invoke(scope: f71.a_2, p: c71.a_2): GuidancePairFlowProvider =
        GuidancePairFlowProvider(scope.get())
}
