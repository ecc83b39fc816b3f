/*
 * Assigns the given PointerSource to DriveStateController.driveViewState; the call yields Unit
 * because an assignment has no value.
 */
package navi.usecase

import app.map.model3.PointerSource
import navi.session.DriveStateController

class SetDriveViewStateUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(state: PointerSource) = run {
        telteVioNaviRepository.driveViewState = state
    }
}
