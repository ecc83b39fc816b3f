/*
 * Converts coupon-side point models into navi2 models through extension functions declared inside
 * an object, so callers need that object in scope. TPointState.toNavi delegates to the
 * PointUserInfo mapper, which uses the status, policy and service-state mappers for nested fields.
 */
package app.mapping.navi

import app.coupon.PointUserInfo
import app.coupon.ServiceState
import app.coupon.TPointState
import app.navi2.Availability
import app.navi2.NaviPointState
import app.navi2.NaviTPointUser

object NaviMapper {
    public fun TPointState.toNavi():NaviPointState{
        return NaviPointState(usePoint, pointInfo.toNavi())
    }

    fun PointUserInfo.toNavi():NaviTPointUser{
        // Arguments are positional, so their order must match the NaviTPointUser constructor;
        // scalar fields are copied as they are.
        return NaviTPointUser(
            userId,
            userStatus.toNavi(),
            usePointPreset,
            policy.toNavi(),
            paymentAvailableAmount,
            pointEnabled.toNavi(),
            unitAmount,
            totalAvailableAmount,
            minAmount,
            autoChargeUnitAmount
        )
    }

    fun PointUserInfo.UserStatus.toNavi():NaviTPointUser.UserStatus{
        // This when and the ServiceState one below have no else branch, so an added enum constant
        // fails to compile until it is mapped.
        return when (this){
            PointUserInfo.UserStatus.EMPTY -> NaviTPointUser.UserStatus.EMPTY
            PointUserInfo.UserStatus.NORMAL -> NaviTPointUser.UserStatus.NORMAL
            PointUserInfo.UserStatus.HOLD -> NaviTPointUser.UserStatus.HOLD
            PointUserInfo.UserStatus.DORMANT -> NaviTPointUser.UserStatus.DORMANT
            PointUserInfo.UserStatus.UNREGISTER -> NaviTPointUser.UserStatus.UNREGISTER
        }
    }

    fun PointUserInfo.AmountPolicy.toNavi():NaviTPointUser.Policy {
        return NaviTPointUser.Policy(
            minAmount,
            maxAmount,
            unitAmount
        )
    }

    fun ServiceState.toNavi():Availability {
        return when(this){
            ServiceState.ENABLED -> Availability.ENABLED
            ServiceState.DISABLED -> Availability.DISABLED
            ServiceState.READY -> Availability.READY
        }
    }

}
