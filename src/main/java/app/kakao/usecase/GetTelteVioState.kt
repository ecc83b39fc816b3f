/*
 * Suspending use case that returns the controller's recognition state; a null result passes
 * through unchanged.
 */
package app.kakao.usecase

import app.speech.RecognitionState
import navi.session.TelteVioController

class GetTelteVioState(private val telteVioSdkRepository: TelteVioController) {
    suspend operator fun invoke(): RecognitionState? {
        return telteVioSdkRepository.getTelteVioState()
    }
}
