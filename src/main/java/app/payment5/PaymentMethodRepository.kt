/*
 * Contract for payment methods. A suspending get, with every filter optional, returns
 * PaymentProviders. invalidateCache is the only non-suspending call, and the rest register, close
 * or prepare particular method kinds.
 */
package app.payment5

import payment3.PaymentProviders

interface PaymentMethodRepository {
    fun invalidateCache()
    suspend fun get(
        productCode: String? = null,
        types: Array<PaymentProviders.PaymentType>? = null,
        options: Array<String> = arrayOf(),
        payType: String? = null,
        paymentCategory: String? = null
    ): PaymentProviders

    suspend fun getPaypalClientToken(): String

    suspend fun registerPaypal(nonce: String)

    suspend fun deleteGlobalCard(autoPayCardKey: String)

    suspend fun closePaypal()

    suspend fun getGlobalCardRegisterUrl(): String

    suspend fun closePhone()

    suspend fun preparePhoneRegister(): String

    suspend fun isReadyToConnectAndUseKakaoPay(): Boolean
}
