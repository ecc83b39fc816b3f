/*
 * Wraps a pre-pay response's booking id in the domain pre-pay object.
 */
package app.mapper3

import app.electro.model.ElectroPrePay
import app.electro.model2.ElectroPrePayResp

fun ElectroPrePayResp.toPrePay() : ElectroPrePay {
    return ElectroPrePay(
        bookingId = this.bookingId
    )
}
