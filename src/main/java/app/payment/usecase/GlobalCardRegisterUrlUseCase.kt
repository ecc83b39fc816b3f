package app.payment.usecase

import app.payment5.PaymentMethodRepository

/**
 * Returns the global card registration URL from the repository, unchanged.
 */
class GlobalCardRegisterUrlUseCase(private val paymentMethodRepository: PaymentMethodRepository) {
    suspend operator fun invoke(): String = paymentMethodRepository.getGlobalCardRegisterUrl()
}
