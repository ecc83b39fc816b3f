/*
 * Callable wrapper that returns DriveStateController's current driveViewState, read fresh on each
 * call.
 */
package navi.usecase

import app.map.model3.PointerSource
import navi.session.DriveStateController

class DriveViewStateUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): PointerSource = telteVioNaviRepository.driveViewState
}
