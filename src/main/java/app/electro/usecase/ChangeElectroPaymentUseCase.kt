package app.electro.usecase

import app.common.RetryExecutor
import app.data.navi.ElectroService
import app.electro.model.ElectroPayment

class ChangeElectroPaymentUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    /**
     * run adds nothing here; the result is whatever runWithRetry returns for this call.
     */
    suspend operator fun invoke(electroPayment: ElectroPayment) = run {
        runWithRetry{
            electroRepository.changePaymentMethod(electroPayment)
        }
    }
}
