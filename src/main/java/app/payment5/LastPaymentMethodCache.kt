/*
 * Contract that stores a last used payment method id per product code and reads it back as a
 * method, or null, given permitted payment types.
 */
package app.payment5

import payment3.PaymentProviders

interface LastPaymentMethodCache {
    suspend fun getLastUsedPaymentMethod(productCode: String, permittedPaymentMethodTypes: Array<PaymentProviders.PaymentType>):
            PaymentProviders.PaymentMethod?

    fun setLastUsedPaymentMethod(productCode: String, paymentMethodId: String)

    fun clearLastPaymentMethodCache()
}
