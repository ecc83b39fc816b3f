/*
 * Callable wrapper that returns the guideMode currently stored in DriveStateController.
 */
package navi.usecase

import app.map.model3.RouteMode
import navi.session.DriveStateController

class GuideModeUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): RouteMode = telteVioNaviRepository.guideMode
}
