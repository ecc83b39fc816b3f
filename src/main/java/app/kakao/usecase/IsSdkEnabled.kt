/*
 * Returns the controller's getIsEnable result on each call; SetSdkEnabled calls the matching
 * setIsEnable.
 */
package app.kakao.usecase

import navi.session.TelteVioController

class IsSdkEnabled(private val telteVioSdkRepository: TelteVioController) {
    operator fun invoke(): Boolean {
        return telteVioSdkRepository.getIsEnable()
    }
}
