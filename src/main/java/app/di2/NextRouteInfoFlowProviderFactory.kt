package app.di2

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guidance.NextRouteInfoFlowProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds NextRouteInfoFlowProvider from the unqualified GuideController and GuideDataUpdater.
 * Parameters passed at injection are ignored.
 */
internal object NextRouteInfoFlowProviderFactory : (Scope, ParametersHolder) -> NextRouteInfoFlowProvider {

    override fun invoke(scope: Scope, parameters: ParametersHolder): NextRouteInfoFlowProvider {
        val guideController = scope.get<GuideController>(null, null)
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return NextRouteInfoFlowProvider(guideController, guideDataUpdater)
    }
}
