package app.electro.usecase

import app.common.RetryExecutor
import app.data.navi.ElectroService
import app.electro.model.ElectroPayment

class ChangeElectroPaymentUseCase(
    private val electroRepository: ElectroService,
) : RetryExecutor() {
    /**
     * run adds nothing here; the result is whatever executeWithRetry returns for this call.
     */
    suspend operator fun invoke(electroPayment: ElectroPayment) = run {
        executeWithRetry{
            electroRepository.changePaymentMethod(electroPayment)
        }
    }
}
