package app.autodrive

import app.core.InsuranceTrackingService

/**
 * Calls without prevTransId resolve to the first invoke, because Kotlin prefers the overload that
 * needs no default arguments.
 */
class StartDriveTrackingUseCase(
    private val autoCarInsuranceRepository: InsuranceTrackingService
) {

    /**
     * 안심보험 상태 여부와 상관없이 드라이브 기록 시작
     */
    suspend operator fun invoke(bookingId: Long, transId: String): Result<Unit> {
        return runCatching {
            // No previous transaction id is passed on this path.
            autoCarInsuranceRepository.startTrackingDrive(bookingId, transId, null)
        }
    }

    /**
     * 안심보험 상태 검사 로직 추가하여 드라이브 기록 시작
     */
    suspend operator fun invoke(bookingId: Long, transId: String, prevTransId: String? = null): Result<Boolean> {
        return runCatching {
            autoCarInsuranceRepository.startTrackingDriveWithInsuranceVerify(bookingId, transId, prevTransId)
        }
    }
}
