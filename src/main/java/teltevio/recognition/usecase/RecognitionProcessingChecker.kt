/*
 * Reads the processing flag that RequestRecognitionUseCase checks before it starts a new request.
 */
package teltevio.recognition.usecase

import navi.session.ReferrerController

/**
 *  TelteVio API(음성인식 등) 사용중인지 확인
 */
class RecognitionProcessingChecker(
    private val telteVioRecognitionRepository: ReferrerController
){
    operator fun invoke(): Boolean {
        return telteVioRecognitionRepository.getIsProcessing()
    }

}
