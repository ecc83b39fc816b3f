/*
 * Translates the payment3 point models into app.navi2 point types with stateless extension
 * functions, which PaymentNaviMapper imports for the point part of payment info. Nested types are
 * converted by calling toNavi on each field, while amounts and presets are copied unchanged.
 */
package app.mapper

import app.navi2.Availability
import app.navi2.NaviPointState
import app.navi2.NaviTPointUser
import payment3.PointUser
import payment3.TPointState
import payment3.UseStatus

object PointNaviMapper {

    /**
     * usePoint is copied as is; pointInfo goes through whichever toNavi matches its type.
     */
    fun TPointState.toNavi(): NaviPointState {
        return NaviPointState(
            usePoint = usePoint,
            pointInfo = pointInfo.toNavi(),
        )
    }

    /**
     * Named arguments keep the copy order-safe; the fields keep their names.
     */
    fun PointUser.toNavi(): NaviTPointUser {
        return NaviTPointUser(
            userId = userId,
            userStatus = userStatus.toNavi(),
            usePointPreset = usePointPreset,
            policy = policy.toNavi(),
            paymentAvailableAmount = paymentAvailableAmount,
            pointEnabled = pointEnabled.toNavi(),
            unitAmount = unitAmount,
            totalAvailableAmount = totalAvailableAmount,
            minAmount = minAmount,
            autoChargeUnitAmount = autoChargeUnitAmount,
        )
    }

    /**
     * Every user status maps to the navi constant of the same name, and none is merged or dropped.
     */
    fun PointUser.UserStatus.toNavi(): NaviTPointUser.UserStatus {
        return when (this) {
            PointUser.UserStatus.EMPTY -> NaviTPointUser.UserStatus.EMPTY
            PointUser.UserStatus.NORMAL -> NaviTPointUser.UserStatus.NORMAL
            PointUser.UserStatus.HOLD -> NaviTPointUser.UserStatus.HOLD
            PointUser.UserStatus.DORMANT -> NaviTPointUser.UserStatus.DORMANT
            PointUser.UserStatus.UNREGISTER -> NaviTPointUser.UserStatus.UNREGISTER
        }
    }

    /**
     * The policy's amounts are copied apart from the user's own minAmount and unitAmount, with no
     * check that they agree.
     */
    fun PointUser.Policy.toNavi(): NaviTPointUser.Policy {
        return NaviTPointUser.Policy(
            minAmount = minAmount,
            maxAmount = maxAmount,
            unitAmount = unitAmount
        )
    }

    /**
     * Each use status maps to the matching Availability constant.
     */
    fun UseStatus.toNavi(): Availability {
        return when (this) {
            UseStatus.ENABLED -> Availability.ENABLED
            UseStatus.DISABLED -> Availability.DISABLED
            UseStatus.READY -> Availability.READY
        }
    }
}
