package app.electro.mapper

import app.charging.ChargeGroup
import app.charging.UserInfo
import app.electro.model2.UserInfoResp

/**
 * Missing prices read as 0, and a group the enum does not name (or none) reads as A.
 */
fun UserInfoResp.toDomain(): UserInfo {
    return UserInfo(
        savePrePay = save_prepay,
        id = id,
        nonMemberPrice = non_member_price ?: 0L,
        chargingPrice = charging_price ?: 0L,
        group = ChargeGroup.entries.firstOrNull { it.name.equals(group, ignoreCase = true) } ?: ChargeGroup.A,
        chargingPass = UserInfo.ChargingPass(
            subscribe = charging_pass.subscribe,
            title = charging_pass.title,
            message = charging_pass.message,
        ),
    )
}
