package app.coupon

/**
 * An unpaid call as the verticals see it: id is the first booking's id, callId the call's id.
 */
data class UnpaidInfo(
    val id: String,
    val fare: Long?,
    val callId: Long?,
    val method: String,
    val payKey: String,
    val reason: String?
)
