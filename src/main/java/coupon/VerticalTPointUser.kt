/*
 * Holds a user's point account snapshot: status, payment flag, amount policy, and available, unit,
 * minimum and auto-charge amounts.
 */
package coupon

import app.coupon.ServiceState

data class VerticalTPointUser(
    val userId: String,
    val userStatus: UserStatus,
    val payStatus: Boolean,
    val policy: Policy,
    val paymentAvailableAmount: Long,
    val pointEnabled: ServiceState,
    val unitAmount: Long,
    val totalAvailableAmount: Long,
    val minAmount: Long,
    val autoChargeUnitAmount: Long
) {

    enum class UserStatus {
        EMPTY,
        NORMAL,
        HOLD,
        DORMANT,
        UNREGISTER
    }

    /**
     * Policy limits and step, kept apart from the user's own minAmount and unitAmount fields.
     */
    data class Policy(
        val minAmount: Long,
        val maxAmount: Long,
        val unitAmount: Long
    )

}
