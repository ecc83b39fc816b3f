/*
 * Hands the given Boolean to the controller's setIsEnable; IsSdkEnabled reads through getIsEnable.
 */
package app.kakao.usecase

import navi.session.TelteVioController

class SetSdkEnabled(private val telteVioSdkRepository: TelteVioController) {
    operator fun invoke(isEnable: Boolean) {
        telteVioSdkRepository.setIsEnable(isEnable)
    }
}
