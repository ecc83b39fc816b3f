/*
 * Assigns the given MapDisplayMode to DriveStateController.driveOption; the call yields Unit
 * because an assignment has no value.
 */
package navi.usecase

import app.map.model3.MapDisplayMode
import navi.session.DriveStateController

class SetDriveOptionUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(driveOption: MapDisplayMode) = run {
        telteVioNaviRepository.driveOption = driveOption
    }
}
