/*
 * Returns the controller's Flow of recognition states as is; the call itself doesn't suspend, only
 * collecting does.
 */
package app.kakao.usecase

import app.speech.RecognitionState
import kotlinx.coroutines.flow.Flow
import navi.session.TelteVioController

class ListenTelteVioState(private val telteVioSdkRepository: TelteVioController) {
    operator fun invoke(): Flow<RecognitionState> {
        return telteVioSdkRepository.listenTelteVioState()
    }
}
