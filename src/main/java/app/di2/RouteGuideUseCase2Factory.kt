package app.di2

import app.common3.GuideController
import app.common3.NaviEngine
import app.guidance.LaneMerger
import app.guidance.RouteGuideUseCase2
import app.guidance.RouteListProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds RouteGuideUseCase2 for Koin. Parameters are ignored, and each get with a null qualifier
 * resolves only the unqualified definition of its type.
 */
internal object RouteGuideUseCase2Factory : (Scope, ParametersHolder) -> RouteGuideUseCase2 {

    override fun invoke(scope: Scope, parameters: ParametersHolder): RouteGuideUseCase2 {
        val naviEngine = scope.get<NaviEngine>(null, null)
        val guideController = scope.get<GuideController>(null, null)
        val routeListProvider = scope.get<RouteListProvider>(null, null)
        val laneMerger = scope.get<LaneMerger>(null, null)
        return RouteGuideUseCase2(naviEngine, guideController, routeListProvider, laneMerger)
    }
}
