/*
 * Deletes a global card by passing only the id of the given payment method to the repository.
 */
package app.payment.usecase

import payment3.PaymentProviders
import app.payment5.PaymentMethodRepository

class DeleteGlobalCardUseCase(private val paymentMethodRepository: PaymentMethodRepository) {
    suspend operator fun invoke(method: PaymentProviders.PaymentMethod) {
        paymentMethodRepository.deleteGlobalCard(method.id)
    }
}
