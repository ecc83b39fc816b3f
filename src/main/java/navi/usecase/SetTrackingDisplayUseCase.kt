package navi.usecase

import app.navigation3.PageKey
import navi.session.DriveStateController

/**
 * Assigns the given PageKey to DriveStateController.trackingDisplay; the call yields Unit because
 * an assignment has no value.
 */
class SetTrackingDisplayUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(trackingDisplay: PageKey) = run {
        telteVioNaviRepository.trackingDisplay = trackingDisplay
    }
}
