/*
 * Forwards one call to PaymentMethodRepository.closePhone and returns nothing.
 */
package app.payment.usecase

import app.payment5.PaymentMethodRepository

class ClosePhoneUseCase(private val paymentMethodRepository: PaymentMethodRepository) {
    suspend operator fun invoke() {
        paymentMethodRepository.closePhone()
    }
}
