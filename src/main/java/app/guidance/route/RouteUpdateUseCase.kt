/*
 * Converts each non-null route-update emission into an AppResult. On success, it refreshes drive
 * info first from the engine's current trip and route options. Errors become Failure items, so
 * they do not end the flow.
 */
package app.guidance.route

import app.common3.GuideController
import app.common3.NaviEngine
import app.drive.usecase.UpdateDriveInfoUseCase
import app.navi.route.AppResult
import app.route2.DidUpdateRoute
import app.route2.DriveInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class RouteUpdateUseCase(
    private val guidanceRepository: GuideController,
    private val updateDriveInfoUseCase: UpdateDriveInfoUseCase,
    private val sdkRepository: NaviEngine,
) {
    operator fun invoke(): Flow<AppResult<DidUpdateRoute>> = guidanceRepository.stateUpdateRoutesFlow.filterNotNull().map { value ->
        try {
            // An empty route list throws here. Drive info is then left unchanged, and a Failure is
            // emitted.
            require(value.routes.isNotEmpty()) { "didUpdateRoute.routes is Empty" }
            // When there is no current route, both avoid and priority are null.
            updateDriveInfoUseCase(
                DriveInfo(
                    trip = sdkRepository.trip,
                    avoid = sdkRepository.currentRoute?.avoid,
                    priority = sdkRepository.currentRoute?.priority,
                ),
            )
            AppResult.Success(value)
        } catch (e: Throwable) {
            AppResult.Failure(e)
        }
    }
}
