/*
 * Maps the controller's out-of-route state to a flow with one Result per emitted value.
 */
package app.guidance.route

import app.common3.GuideController
import app.route2.Guidance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** 경로 이탈과 관련된 Flow를 제공하는 클래스 */
class OutOfRouteFlowProvider(private val guidanceRepository: GuideController) {
    operator fun invoke(): Flow<Result<Guidance>> {
        return guidanceRepository.stateOutOfRouteFlow.map {
            // A null value becomes a failure item instead of ending the flow.
            runCatching { requireNotNull(it) }
        }
    }
}
