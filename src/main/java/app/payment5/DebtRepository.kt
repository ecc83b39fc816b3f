/*
 * Suspending contract to find, list and collect debts, each collection paid with a given payment
 * method.
 */
package app.payment5

import payment3.PaymentProviders
import com.kakao.t.library.payment.data.model.remote.Debt

interface DebtRepository {
    suspend fun getByCallId(productCode: String, callId: String): Debt?
    suspend fun list(productCode: String?): List<Debt>
    suspend fun collect(debt: Debt, paymentMethod: PaymentProviders.PaymentMethod)
}
