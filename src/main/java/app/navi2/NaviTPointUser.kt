/*
 * Immutable snapshot of a user's point account: status, preset flag, a min/max/unit policy and
 * several amounts, all fixed at construction and compared by value.
 */
package app.navi2

data class NaviTPointUser(
    val userId: String,
    val userStatus: UserStatus,
    val usePointPreset: Boolean,
    val policy: Policy,
    val paymentAvailableAmount: Long,
    val pointEnabled : Availability,
    val unitAmount: Long,
    val totalAvailableAmount: Long,
    val minAmount: Long,
    val autoChargeUnitAmount: Long
) {
    data class Policy(
        val minAmount: Long,
        val maxAmount: Long,
        val unitAmount: Long
    )

    /**
     * Account states; only NORMAL, DORMANT and UNREGISTER carry descriptions.
     */
    enum class UserStatus {
        EMPTY,

        /**
         * 정상
         */
        NORMAL,

        HOLD,

        /**
         * 휴면
         */
        DORMANT,

        /**
         * 미가입
         */
        UNREGISTER
    }
}
