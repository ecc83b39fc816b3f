package app.di2

import app.common3.GuideController
import app.common3.GuideDataUpdater
import app.common3.NaviEngine
import app.guidance.GuidanceSummaryProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds GuidanceSummaryProvider from the unqualified GuideController, NaviEngine and
 * GuideDataUpdater. Parameters passed at injection are ignored.
 */
internal object GuidanceSummaryProviderFactory : (Scope, ParametersHolder) -> GuidanceSummaryProvider {

    override fun invoke(scope: Scope, parameters: ParametersHolder): GuidanceSummaryProvider {
        val guideController = scope.get<GuideController>(null, null)
        val naviEngine = scope.get<NaviEngine>(null, null)
        val guideDataUpdater = scope.get<GuideDataUpdater>(null, null)
        return GuidanceSummaryProvider(guideController, naviEngine, guideDataUpdater)
    }
}
