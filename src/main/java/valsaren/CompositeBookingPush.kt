/*
 * Immutable value pairing a vertical code with a booking ID.
 */
package valsaren

import vertical.VerticalCode

data class CompositeBookingPush(val verticalCode: VerticalCode,
                                val bookingId: String)
