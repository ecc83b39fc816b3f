/*
 * Exposes DriveStateController's stream of driveViewState updates as a Flow for callers to
 * collect.
 */
package navi.usecase

import app.map.model3.PointerSource
import kotlinx.coroutines.flow.Flow
import navi.session.DriveStateController

class ListenDriveViewStateUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): Flow<PointerSource> = telteVioNaviRepository.listenDriveViewState()
}
