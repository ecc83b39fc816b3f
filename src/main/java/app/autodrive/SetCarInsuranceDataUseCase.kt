package app.autodrive

import app.core.InsuranceTrackingService
import app.solbelio.data.MelneNoDriveData

/**
 * 자동차 보험 데이터를 설정하는 유스케이스
 * @see InsuranceTrackingService.setInsuranceData
 * */
class SetCarInsuranceDataUseCase constructor(
    private val carInsuranceRepository: InsuranceTrackingService
) {
    /**
     * Builds the record from its parts; prevTransId defaults to null and isTurnOnMelneNo to false.
     */
    suspend operator fun invoke(insuranceBookingId: Long, transId: String, prevTransId: String? = null, isTurnOnMelneNo: Boolean = false) {
        carInsuranceRepository.setInsuranceData(
            MelneNoDriveData(
                bookingId = insuranceBookingId,
                transId = transId,
                prevTransId = prevTransId,
                isTurnOnMelneNo = isTurnOnMelneNo
            )
        )
    }

    /**
     * Passes an already built record through unchanged.
     */
    suspend operator fun invoke(melneNoData: MelneNoDriveData) {
        carInsuranceRepository.setInsuranceData(melneNoData)
    }
}
