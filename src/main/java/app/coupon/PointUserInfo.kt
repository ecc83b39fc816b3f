package app.coupon

/**
 * T-point user as the verticals see it; mapped from and to the navi model by PointMapper and
 * NaviMapper.
 */
data class PointUserInfo(
    val userId: String,
    val userStatus: UserStatus,
    val usePointPreset: Boolean,
    val policy: AmountPolicy,
    val paymentAvailableAmount: Long,
    val pointEnabled: ServiceState,
    val unitAmount: Long,
    val totalAvailableAmount: Long,
    val minAmount: Long,
    val autoChargeUnitAmount: Long
) {
    data class AmountPolicy(
        val minAmount: Long,
        val maxAmount: Long,
        val unitAmount: Long
    )

    enum class UserStatus {
        EMPTY,
        NORMAL,
        HOLD,
        DORMANT,
        UNREGISTER
    }
}
