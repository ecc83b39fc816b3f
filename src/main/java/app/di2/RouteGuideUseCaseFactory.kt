/*
 * Builds a RouteGuideUseCase for Koin by resolving a GuideController and a LaneMerger from the
 * given scope.
 */
package app.di2

import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import app.guidance.RouteGuideUseCase
import app.common3.GuideController
import app.guidance.LaneMerger

object RouteGuideUseCaseFactory : (Scope, ParametersHolder) -> RouteGuideUseCase {
    /**
     * LaneMerger comes from the same scope, so when LaneMergerFactory is registered there, each
     * call gets whatever instance that registration supplies.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): RouteGuideUseCase =
        RouteGuideUseCase(
            scope.get<GuideController>(),
            scope.get<LaneMerger>(),
        )
}
