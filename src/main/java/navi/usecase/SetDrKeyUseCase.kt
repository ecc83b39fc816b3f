/*
 * Forwards a nullable drKey to DriveStateController.setDrKey and returns its result.
 */
package navi.usecase

import navi.session.DriveStateController

class SetDrKeyUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(drKey: String?) = run {
        telteVioNaviRepository.setDrKey(drKey)
    }
}
