/*
 * Builds a HighwayPoiFlow for Koin by resolving five collaborators from the given scope and
 * passing them to the constructor.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.HighwayPoiFlow
import app.common3.GuideController
import app.guidance.PlaceConfirmUseCase
import app.common3.NaviSdkApi
import app.navi.settings2.NaviSettingRepository
import app.common3.NaviEngine

object HighwayPoiFlowFactory : (Scope, ParametersHolder) -> HighwayPoiFlow {
    /**
     * PlaceConfirmUseCase is resolved through the same scope here, so its own factory must be
     * registered where this scope can reach it.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): HighwayPoiFlow =
        HighwayPoiFlow(
            scope.get<GuideController>(),
            scope.get<PlaceConfirmUseCase>(),
            scope.get<NaviSdkApi>(),
            scope.get<NaviSettingRepository>(),
            scope.get<NaviEngine>(),
        )
}
