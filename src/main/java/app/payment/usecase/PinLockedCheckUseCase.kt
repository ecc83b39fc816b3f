package app.payment.usecase

import app.pin2.PinRepository
import pinmodel.PinStatus

class PinLockedCheckUseCase(private val pinRepository: PinRepository) {
    /**
     * Not an operator, so call invoke() by name; it is true only for LOCKED status.
     */
    suspend fun invoke() = pinRepository.pinInformation(onlyIntegrated = true)?.status == PinStatus.LOCKED
}
