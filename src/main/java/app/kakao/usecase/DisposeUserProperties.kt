/*
 * Use case that forwards to the controller's disposeUserProperties, taking no arguments and
 * returning nothing.
 */
package app.kakao.usecase

import navi.session.TelteVioController

class DisposeUserProperties(private val telteVioSdkRepository: TelteVioController) {
    operator fun invoke() {
        telteVioSdkRepository.disposeUserProperties()
    }
}
