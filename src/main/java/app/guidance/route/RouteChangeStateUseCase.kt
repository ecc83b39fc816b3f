package app.guidance.route

import app.common3.GuideController
import app.route2.Guidance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RouteChangeStateUseCase(
    private val guidanceRepository: GuideController,
) {
    /**
     * runCatching { requireNotNull(it) } never fails, so every item is a success; upstream errors still end the
     * flow.
     */
    operator fun invoke(): Flow<Result<Guidance>> =
        guidanceRepository
            .stateCheckingRouteChangeFlow
            .map { runCatching { requireNotNull(it) } }
}
