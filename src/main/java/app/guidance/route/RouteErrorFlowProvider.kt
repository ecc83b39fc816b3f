/*
 * Maps the controller's route-error state to a flow with one Result per emitted value.
 */
package app.guidance.route

import app.common3.GuideController
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** 경로 오류와 관련된 Flow를 제공하는 클래스 */
class RouteErrorFlowProvider(private val guidanceRepository: GuideController) {
    operator fun invoke(): Flow<Result<NPError>> {
        return guidanceRepository.stateRouteErrorFlow.map {
            // A null error is wrapped as a failure, so collectors can tell it apart from an
            // emitted NPError.
            runCatching { requireNotNull(it) }
        }
    }
}
