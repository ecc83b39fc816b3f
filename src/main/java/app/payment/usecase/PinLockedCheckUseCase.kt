/*
 * Queries PIN information with onlyIntegrated set to true; a null result reads as not locked.
 */
package app.payment.usecase

import app.pin2.PinRepository
import pinmodel.PinStatus

class PinLockedCheckUseCase(private val pinRepository: PinRepository) {
    /**
     * True only for LOCKED status.
     */
    suspend operator fun invoke() = pinRepository.pinInformation(onlyIntegrated = true)?.status == PinStatus.LOCKED
}
