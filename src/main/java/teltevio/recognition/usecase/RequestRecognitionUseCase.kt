/*
 * Starts a recognition request: it refuses while one is already running, records the entry path,
 * marks processing, then maps the access-token state to the next RecognitionState.
 */
package teltevio.recognition.usecase

import app.res4.TelteVioManager
import auth.session.TokenValidity
import navi.session.AccessTokenController
import navi.session.ReferrerController
import teltevio.referrer.ReferrerType
import teltevio.recognition.model.RecognitionState

class RequestRecognitionUseCase(
    private val telteVioRecognitionRepository: ReferrerController,
    private val telteVioAuthRepository: AccessTokenController
){
    operator fun invoke(entryType: ReferrerType?):RecognitionState{
        TelteVioManager.uploadLog("Teltevio RequestRecognitionUseCase : $entryType")
        // Returns before the referrer is touched, so a call made while busy keeps the stored entry
        // path.
        if(telteVioRecognitionRepository.getIsProcessing()){
            return RecognitionState.PROCESSING
        }

        // A null entryType keeps the previous referrer type.
        entryType?.let{
            // 접근경로 세팅
            telteVioRecognitionRepository.referrerType = it
        }

        // Set before the token check; VALID and an expired access token leave it true for the next
        // step, while the other two states clear it because the flow stops there.
        telteVioRecognitionRepository.setIsProcessing(true)
        return when(telteVioAuthRepository.accessTokenValid){
            TokenValidity.VALID -> {
                RecognitionState.CHECK_RECORD_PERMISSION
            }
            TokenValidity.EXFIRED_REFRESH_TOKEN -> {
                telteVioRecognitionRepository.setIsProcessing(false)
                RecognitionState.SHOW_TOAST_TOKEN_EXPIRE
            }
            TokenValidity.EXFIRED_ACCESS_TOKEN -> {
                RecognitionState.REQUEST_REFRESH_ACCESS_TOKEN
            }
            TokenValidity.UNKNOWN -> {
                telteVioRecognitionRepository.setIsProcessing(false)
                RecognitionState.UNKNOWN
            }
        }
    }
}
