/*
 * Builds a HighwayInfoFlowProvider for Koin by taking a GuideController and a GuideDataUpdater
 * from the given scope.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.HighwayInfoFlowProvider
import app.common3.GuideController
import app.common3.GuideDataUpdater

object HighwayInfoFlowProviderFactory : (Scope, ParametersHolder) -> HighwayInfoFlowProvider {
    /**
     * Both lookups happen on every call, so the scope must already hold both definitions when this
     * factory runs.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HighwayInfoFlowProvider =
        HighwayInfoFlowProvider(
            scope.get<GuideController>(),
            scope.get<GuideDataUpdater>(),
        )
}
