package app.guidance.route

import app.common3.GuideController
import app.route2.Guidance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The engine kept the current route after a route check: each such guidance, as a Result.
 */
class RouteUnChangedUseCase(private val guidanceRepository: GuideController) {
    operator fun invoke(): Flow<Result<Guidance>> {
        return guidanceRepository.stateRouteUnChangedFlow.map {
            runCatching { requireNotNull(it) }
        }
    }
}
