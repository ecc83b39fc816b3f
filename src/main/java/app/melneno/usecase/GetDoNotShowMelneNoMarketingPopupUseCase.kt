/*
 * Fetches a Long for a signed leaflet code from MelneNoApi, running the call through the inherited
 * executeWithRetry.
 */
package app.melneno.usecase

import app.common.RetryExecutor
import app.common2.Result2
import melneno.api.MelneNoApi

/**
 * 자동차보험 마케팅 팝업 보지않기 값 조회 UseCase
 */
class GetDoNotShowMelneNoMarketingPopupUseCase(private val melneNoRepository: MelneNoApi) : RetryExecutor() {
    suspend operator fun invoke(targetSignedMelneNoLeafletCode: String): Result2<Long> {
        // The repository call is passed as a lambda, so executeWithRetry decides when it runs.
        return executeWithRetry { melneNoRepository.getDoNotShowMelneNoMarketingPopup(targetSignedMelneNoLeafletCode) }
    }
}
