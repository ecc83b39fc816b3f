/*
 * Writes the processing flag on ReferrerController, the same flag RequestRecognitionUseCase checks
 * and sets.
 */
package teltevio.recognition.usecase

import navi.session.ReferrerController

/**
 *  TelteVio API(음성인식 등) 사용시 상태값 세팅
 */
class ProcessingStateSetter(
    private val telteVioRecognitionRepository: ReferrerController
) {
    operator fun invoke(isProcessing: Boolean) {
        telteVioRecognitionRepository.setIsProcessing(isProcessing)
    }
}
