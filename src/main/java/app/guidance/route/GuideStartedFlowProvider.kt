/*
 * Maps the controller's guide-started state to a flow with one Result per emitted value.
 */
package app.guidance.route

import app.common3.GuideController
import app.route2.Guidance
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** 가이드 시작과 관련된 Flow를 제공하는 클래스 */
class GuideStartedFlowProvider(private val guidanceRepository: GuideController) {
    operator fun invoke(): Flow<Result<Guidance>> {
        return guidanceRepository.stateGuideStartedFlow.map {
            // A null value is wrapped as a failure, so collection goes on past it.
            runCatching { requireNotNull(it) }
        }
    }
}
