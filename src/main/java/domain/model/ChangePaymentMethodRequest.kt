package domain.model

/**
 * The payment change the booking screen asks for, before it is sent as a ChangePaymentRequest.
 */
data class ChangePaymentMethodRequest(
    val bookingId: String,
    val paymentMethodType: String,
    val paymentMethodId: String,
    val couponId: Int?,
    val isPointApplied: Boolean,
)
