package app.di2

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.guidance.YugoEventFlowProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds YugoEventFlowProvider from the unqualified GuideController and GuideDataUpdater.
 * Parameters passed at injection are ignored.
 */
internal object YugoEventFlowProviderFactory : (Scope, ParametersHolder) -> YugoEventFlowProvider {

    override fun invoke(scope: Scope, parameters: ParametersHolder): YugoEventFlowProvider {
        val guideController = scope.get<GuideController>(null, null)
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return YugoEventFlowProvider(guideController, guideDataUpdater)
    }
}
