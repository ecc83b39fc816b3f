/*
 * Invalidates the repository cache, then loads payment providers through get with both arguments
 * null. The load therefore always follows the invalidation.
 */
package app.payment.usecase

import payment3.PaymentProviders
import app.payment5.PaymentMethodRepository

class RefreshPaymentMethodsUseCase(private val paymentMethodRepository: PaymentMethodRepository) {
    suspend operator fun invoke(): PaymentProviders {
        paymentMethodRepository.invalidateCache()
        return paymentMethodRepository.get(null, null)
    }
}
