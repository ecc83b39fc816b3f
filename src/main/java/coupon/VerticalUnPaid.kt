/*
 * Holds one unpaid record; callId, fare and reason may be null.
 */
package coupon

data class VerticalUnPaid(
    val callId: String?,
    val fare: Long?,
    val id: Long,
    val method: String,
    val payKey: String,
    val reason: String?
)
