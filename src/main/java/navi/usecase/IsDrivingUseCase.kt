/*
 * Reports driving whenever guideMode is anything other than RouteMode.NOT_DRIVE.
 */
package navi.usecase

import app.map.model3.RouteMode
import navi.session.DriveStateController

class IsDrivingUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): Boolean = telteVioNaviRepository.guideMode != RouteMode.NOT_DRIVE
}
