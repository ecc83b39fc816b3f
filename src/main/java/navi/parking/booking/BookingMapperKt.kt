/*
 * Maps network response objects into booking2 models, and toUnPaid reuses toBooking for each
 * nested booking, so both paths format their dates the same way.
 */
package navi.parking.booking

import app.util2.DateUtils
import booking.BookingResp
import booking.UnpaidItemDto
import booking2.Booking
import booking2.UnPaid

fun BookingResp.toBooking(): Booking {
    // createAt, startDateTime and endDateTime go through DateUtils.dateFormat, while updateAt is
    // passed on unchanged.
    return Booking(
        DateUtils.dateFormat(createAt), destination,
        DateUtils.dateFormat(endDateTime), id, orderId,
        origin,
        DateUtils.dateFormat(startDateTime), title,
        updateAt, wayPoints, carInfo
    )
}

fun UnpaidItemDto.toUnPaid(): UnPaid {
    // If bookings is null, the result keeps null rather than an empty list.
    return UnPaid(
        bookings?.map { it.toBooking() },
        fare, id, method, payKey, reson
    )
}
