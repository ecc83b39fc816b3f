package navi.usecase

import app.navigation3.PageKey
import navi.session.DriveStateController

/**
 * Callable wrapper that returns the PageKey currently stored as
 * DriveStateController.trackingDisplay.
 */
class TrackingDisplayUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(): PageKey = telteVioNaviRepository.trackingDisplay
}
