/*
 * Wraps the insurance tracking service's insurance check as a callable suspend use case.
 */
package app.autodrive

import app.core.InsuranceTrackingService
import app.solbelio.data.SignedTurnOnVerifyState

/**
 * 차량 보험 체크를 하는 유스케이스
 * @see InsuranceTrackingService.checkInsurance
 * */
class CarInsuranceCheckUseCase constructor(
    private val autoCarInsuranceRepository: InsuranceTrackingService
) {
    /**
     * The optional flag defaults to null and is passed on unchanged.
     */
    suspend operator fun invoke(instantTurnOnOffState: Boolean? = null): SignedTurnOnVerifyState {
        return autoCarInsuranceRepository.checkInsurance(instantTurnOnOffState)
    }
}
