/*
 * Forwards to preparePhoneRegister on the repository and returns whatever it yields.
 */
package app.payment.usecase

import app.payment5.PaymentMethodRepository

class PreparePhoneRegisterUseCase(private val paymentMethodRepository: PaymentMethodRepository) {
    suspend operator fun invoke() = paymentMethodRepository.preparePhoneRegister()
}
