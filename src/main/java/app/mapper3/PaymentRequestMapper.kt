/*
 * Builds the payment request body from a domain payment, copying id, method, pay key, coupon id
 * and tpoint flag.
 */
package app.mapper3

import app.electro.model.ElectroPayment
import app.electro.model2.ElectroPaymentRequest

fun ElectroPayment.toElectroPaymentRequest(): ElectroPaymentRequest {
    return ElectroPaymentRequest(
        id = this.id,
        method = this.method,
        payKey = this.payKey,

        coupon_id = this.couponId,
        tpoint_use_flag = this.tpointUseFlag
    )
}
