package app.electro.usecase

import app.data.navi.ElectroService
import app.electro.model.ElectroPayment

/**
 * Pays the unpaid charges of one pick with the given method.
 */
class PaymentUseCase(
    private val electroRepository: ElectroService
) {
    suspend operator fun invoke(electroPayment: ElectroPayment): Result<Unit> {
        return runCatching {
            electroRepository.payUnpaidList(electroPayment)
        }
    }
}
