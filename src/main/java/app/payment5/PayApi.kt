/*
 * Declares suspending payment queries keyed by product code: notices, payment-method availability,
 * point status and the user's point info, with an optional payment type.
 */
package app.payment5

import payment3.PaymentNotice
import payment3.PointUser
import payment3.TPointSimpleModel
import payment3.UseStatus

interface PayApi {
    suspend fun getNotice(productCode: String): List<PaymentNotice>
    suspend fun getPaymentEnableStatusInProduct(productCode: String): Map<String, UseStatus>
    suspend fun getPointEnabledStatus(productCode: String, paymentType: String? = null): UseStatus
    suspend fun getSimpleUserInfo(): TPointSimpleModel
    suspend fun getUserInfo(productCode: String, payType: String? = null): PointUser
}
