package events

/** The booking push that the booking bridge posts on the event bus; a booking screen reloads on it. */
typealias BookingTransferer = valsaren.CompositeBookingPush
