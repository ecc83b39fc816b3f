package app.kakao.usecase

import app.speech.RecognitionState
import navi.session.TelteVioController

class SetTelteVioState(private val telteVioSdkRepository: TelteVioController) {
    /**
     * Suspends, so it must be called from a coroutine; it pairs with GetTelteVioState.
     */
    suspend operator fun invoke(state: RecognitionState) {
        telteVioSdkRepository.setTelteVioState(state)
    }
}
