package parking3

/** The user's first unpaid item: its booking, if any, and the unpaid record's id. */
data class UnpaidBooking(
    val bookingId: String?,
    val unpaidId: Long?,
)
