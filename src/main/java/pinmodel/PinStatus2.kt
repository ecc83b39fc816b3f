package pinmodel

/**
 * The PIN status response for one payment method.
 */
data class PinStatus2(
    val pinStatus: PinStatus,
    val hasCi: Boolean,
    val easyPay: Boolean,
    val canSetEasyPay: Boolean,
)
