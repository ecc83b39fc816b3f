/*
 * Wraps each route guidance emission in a Result; a null route becomes a failure holding
 * IllegalArgumentException instead of ending the flow.
 */
package app.guidance

import app.guidance.model.GuideRoute
import app.common3.GuideController as GuidanceRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class RouteGuideFlow(
    private val guidanceRepository: GuidanceRepository
) {
    operator fun invoke(): Flow<Result<GuideRoute>> {
        return guidanceRepository.routeGuideFlow.map {
            runCatching { requireNotNull(it) }
        }
    }
}
