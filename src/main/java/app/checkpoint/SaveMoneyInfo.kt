/*
 * Derives savings as the non-member price minus the charging price.
 */
package app.checkpoint

data class SaveMoneyInfo(
    val nonMemberPrice: Long = 0L,
    val chargingPrice: Long = 0L,
) {
    val savedMoney: Long
        get() = nonMemberPrice - chargingPrice

    /**
     * The defaults sum to 0, so a fresh instance counts as empty.
     */
    val isEmpty: Boolean
        get() = (nonMemberPrice + chargingPrice).let { if (it <= 0L) true else false }
}
