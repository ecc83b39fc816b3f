/*
 * Prepay model that holds nothing but a booking id.
 */
package app.electro.model

data class ElectroPrePay(
    val bookingId: Int
)
