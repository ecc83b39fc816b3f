/*
 * Reads the controller's expect-speech-pending flag afresh on each call and returns it as a
 * Boolean.
 */
package app.kakao.usecase

import navi.session.TelteVioController

class IsExpectSpeechPending(private val telteVioSdkRepository: TelteVioController) {
    operator fun invoke(): Boolean {
        return telteVioSdkRepository.getIsExpectSpeechPending()
    }
}
