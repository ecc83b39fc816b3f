/*
 * Suspends to fetch insurance data from the tracking service; a null result passes through
 * unchanged to callers.
 */
package app.autodrive

import app.core.InsuranceTrackingService
import app.solbelio.data.MelneNoDriveData

class InsuranceDataUseCase(
    private val carInsuranceRepository: InsuranceTrackingService
) {
    suspend operator fun invoke(): MelneNoDriveData? {
        return carInsuranceRepository.getInsuranceData()
    }
}
