/*
 * Converts navi point data back into the app.coupon model. NaviPointState becomes TPointState with
 * its pointInfo converted by a further toVertical call, and the user status, policy and
 * availability types follow by name or field. The object holds no state.
 */
package app.mapping.navi

import app.coupon.PointUserInfo
import app.coupon.ServiceState
import app.coupon.TPointState
import app.navi2.Availability
import app.navi2.NaviPointState
import app.navi2.NaviTPointUser

object PointMapper {
    fun NaviPointState.toVertical() =
        TPointState(
            usePoint = usePoint,
            pointInfo = pointInfo.toVertical()
        )

    /**
     * userStatus, policy and pointEnabled are converted, while userId, the preset and the amounts
     * pass through. minAmount and unitAmount here come from the top-level fields, not from the
     * policy.
     */
    fun NaviTPointUser.toVertical() = PointUserInfo(
        userId = userId,
        userStatus = userStatus.toVertical(),
        usePointPreset = usePointPreset,
        policy = policy.toVertical(),
        paymentAvailableAmount = paymentAvailableAmount,
        pointEnabled = pointEnabled.toVertical(),
        unitAmount = unitAmount,
        totalAvailableAmount = totalAvailableAmount,
        minAmount = minAmount,
        autoChargeUnitAmount = autoChargeUnitAmount
    )

    fun NaviTPointUser.UserStatus.toVertical() = when (this) {
        NaviTPointUser.UserStatus.EMPTY -> PointUserInfo.UserStatus.EMPTY
        NaviTPointUser.UserStatus.NORMAL -> PointUserInfo.UserStatus.NORMAL
        NaviTPointUser.UserStatus.HOLD -> PointUserInfo.UserStatus.HOLD
        NaviTPointUser.UserStatus.DORMANT -> PointUserInfo.UserStatus.DORMANT
        NaviTPointUser.UserStatus.UNREGISTER -> PointUserInfo.UserStatus.UNREGISTER
    }

    /**
     * Only the three amount bounds are carried into AmountPolicy.
     */
    fun NaviTPointUser.Policy.toVertical() =
        PointUserInfo.AmountPolicy(
            minAmount = minAmount,
            maxAmount = maxAmount,
            unitAmount = unitAmount
        )

    /**
     * Each of the three Availability constants maps by name to ServiceState, and the when has no
     * else branch.
     */
    fun Availability.toVertical() = when (this) {
        Availability.ENABLED -> ServiceState.ENABLED
        Availability.DISABLED -> ServiceState.DISABLED
        Availability.READY -> ServiceState.READY
    }
}
