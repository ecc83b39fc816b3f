package app.booking3

sealed class BookingPriceResult {

    // Returns this result as Success, or null when it is not one.
    operator fun invoke(): Success? = this as? Success

    data class Success(
        val detail: PollingDetail,
        val price: CompositeBookingPriceState
    ) : BookingPriceResult()
    /**
     * invoke() returns null for Empty, so callers must handle null.
     */
    object Empty : BookingPriceResult()
}
