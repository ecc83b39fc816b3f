/*
 * Builds a MapScaleController2 for Koin by resolving a GuideController, a NaviEngine and a
 * GuideDataUpdater from the given scope.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.MapScaleController2
import app.common3.GuideController
import app.common3.NaviEngine
import app.common3.GuideDataUpdater

object MapScaleController2Factory : (Scope, ParametersHolder) -> MapScaleController2 {
    /**
     * The three lookups run in constructor argument order, and Koin's get throws if any of them
     * has no definition in this scope.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MapScaleController2 =
        MapScaleController2(
            scope.get<GuideController>(),
            scope.get<NaviEngine>(),
            scope.get<GuideDataUpdater>(),
        )
}
