package app.payment5

import app.preferences.AppPreferences
import payment3.PaymentProviders

/**
 * The last payment method the user chose: its id is kept in AppPreferences.lastPaymentMethod, and
 * the method itself is read from the product's current payment methods of the permitted types.
 */
class LastPaymentMethodRepository(
    private val localCache: AppPreferences,
    private val paymentMethodRepository: PaymentMethodRepository,
) : LastPaymentMethodCache {

    override suspend fun getLastUsedPaymentMethod(
        productCode: String,
        permittedPaymentMethodTypes: Array<PaymentProviders.PaymentType>,
    ): PaymentProviders.PaymentMethod? {
        val id = localCache.lastPaymentMethod ?: return null
        return paymentMethodRepository.get(productCode, permittedPaymentMethodTypes).methods.find { it.id == id }
    }

    override fun setLastUsedPaymentMethod(productCode: String, paymentMethodId: String) {
        localCache.lastPaymentMethod = paymentMethodId
    }

    override fun clearLastPaymentMethodCache() {
        localCache.lastPaymentMethod = null
    }
}
