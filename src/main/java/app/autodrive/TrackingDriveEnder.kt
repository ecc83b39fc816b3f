/*
 * Passes the booking ID, trans ID and optional previous trans ID straight through to the tracking
 * service's end call.
 */
package app.autodrive

import app.core.InsuranceTrackingService

/**
 * 추적 주행 종료 API 를 호출한다.
 */
class TrackingDriveEnder(private val autoCarInsuranceRepository: InsuranceTrackingService) {
    /**
     * With no runCatching here, any exception from the service reaches the caller; prevTransId
     * stays null unless given.
     */
    suspend operator fun invoke(bookingId: Long, transId: String, prevTransId: String? = null) {
        autoCarInsuranceRepository.endTrackingDrive(
            bookingId = bookingId,
            transId = transId,
            prevTransId = prevTransId,
        )
    }
}
