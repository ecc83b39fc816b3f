/*
 * Forwards a Float volume to DriveStateController.setNaviVolume and returns whatever it returns.
 */
package navi.usecase

import navi.session.DriveStateController

class SetNaviVolumeUseCase(private val telteVioNaviRepository: DriveStateController) {
    operator fun invoke(volume: Float) = run {
        telteVioNaviRepository.setNaviVolume(volume)
    }
}
