/*
 * Callable wrapper that returns the driveOption currently held by DriveStateController, read fresh
 * on each call.
 */
package navi.usecase

import app.map.model3.MapDisplayMode
import navi.session.DriveStateController

class DriveOptionUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): MapDisplayMode = telteVioNaviRepository.driveOption
}
