/*
 * Maps a VerticalUserAgreement to a PaymentTermContentItem, which always starts unchecked.
 */
package app.payment

import app.parking.model.VerticalUserAgreement

object PaymentTermMapper {

    fun VerticalUserAgreement.toElectroPaymentTermContentItem() =
            PaymentTermContentItem(code, title, url, required, false)
}
