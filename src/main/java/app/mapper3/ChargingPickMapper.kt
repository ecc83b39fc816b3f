/*
 * Builds the domain charging pick from a booking detail response. The public extension reads most
 * values from vertical.vertical_field but takes status and creation time from vertical itself. It
 * hands billing, coupon, pay method, guide and rate plan to small converters. Timestamps go
 * through DateUtils.dateFormat, couplers are filtered, and several nullable numbers and flags get
 * defaults.
 */
package app.mapper3

import app.electro.model.ElectroPick
import app.electro.model.isValidCoupler
import app.electro.model2.ElectroBookingDetailResp
import app.util2.DateUtils

/**
 * payMethod is a non-null value and is always converted, while coupon is optional and stays null
 * when the response has none.
 */
private fun toBillingInfo(field: ElectroBookingDetailResp.BillingField): ElectroPick.BillingField {
    return ElectroPick.BillingField(
        paid_at = field.paid_at,
        payMethod = field.payMethod.let { toPayMethodInfo(it) },
        coupon = field.coupon?.let { toCouponInfo(it) },
        tpoint = field.tpoint
    )
}

private fun toCouponInfo(coupon: ElectroBookingDetailResp.BillingField.Coupon): ElectroPick.BillingField.Coupon {
    return ElectroPick.BillingField.Coupon(
        amount = coupon.amount,
        couponId = coupon.couponId
    )
}

private fun toGuideInfo(guide: ElectroBookingDetailResp.Vertical.Guide): ElectroPick.Guide {
    return ElectroPick.Guide(
        title = guide.title,
        desc = guide.desc,
        thumbnail = guide.thumbnail
    )
}

private fun toPayMethodInfo(payMethod: ElectroBookingDetailResp.BillingField.PayMethod): ElectroPick.BillingField.PayMethod {
    return ElectroPick.BillingField.PayMethod(
        amountOfPay = payMethod.amountOfPay,
        displayName = payMethod.displayName,
        key = payMethod.key,
        method = payMethod.method,
        image = payMethod.image
    )
}

/**
 * Matching is exact and case-sensitive: a value such as "Charging" with a capital letter, or any
 * status not listed, maps to UNKNOWN instead of throwing.
 */
private fun toChargingState(status: String): ElectroPick.ChargeStatus {
    return when (status) {
        "expired" -> ElectroPick.ChargeStatus.EXPIRED
        "failed" -> ElectroPick.ChargeStatus.FAILED
        "requested_auth" -> ElectroPick.ChargeStatus.REQUESTED_AUTH
        "canceled" -> ElectroPick.ChargeStatus.CANCELED
        "waiting_charge" -> ElectroPick.ChargeStatus.WAITING_CHARGE
        "ended" -> ElectroPick.ChargeStatus.ENDED
        "waiting_pay" -> ElectroPick.ChargeStatus.WAITING_PAY
        "charging" -> ElectroPick.ChargeStatus.CHARGING
        else -> ElectroPick.ChargeStatus.UNKNOWN
    }
}

fun ElectroBookingDetailResp.toElectroPick(): ElectroPick {

    // Shortcut for the vertical section; its nested vertical_field holds nearly every per-booking
    // value read below.
    val v = this.vertical

    // chargingEndedAt and completedAt are both formatted from charging_ended_at, so they always
    // hold the same value. Couplers keep only entries passing isValidCoupler, and a null list
    // stays null. remoteStop and chargingPointUse default to false. The discount, point, pay,
    // savedTPoint and tPointMultiple values default to 0 when missing.
    return ElectroPick(
        bookingId  = v.vertical_field.booking_id,
        pickId = v.vertical_field.id,
        stationId = v.vertical_field.station_id,
        stationName = v.vertical_field.station_name,
        stationPhone = v.vertical_field.station_phone,
        chargerId = v.vertical_field.charger_id,
        chargerName = v.vertical_field.charger_name,
        chargerSpeed = v.vertical_field.charger_speed,
        chargerOutput = v.vertical_field.charger_output,
        couplers = v.vertical_field.couplers?.filter { it.isValidCoupler() },
        plug = v.vertical_field.plug,
        status = toChargingState(v.status),
        chargingWatt = v.vertical_field.charging_watt,
        chargingWattHour = v.vertical_field.charging_watt_hour,
        chargingPrice = v.vertical_field.charging_price,
        chargingDuration = v.vertical_field.charging_duration,
        chargingRatio = v.vertical_field.charging_ratio,
        chargingStartedAt = DateUtils.dateFormat(v.vertical_field.charging_started_at),
        chargingRemainTime = v.vertical_field.charging_remain_time,
        chargingEndedAt = DateUtils.dateFormat(v.vertical_field.charging_ended_at),
        carName = v.vertical_field.car_name,
        carNumber = v.vertical_field.car_number,
        endedResult = v.vertical_field.ended_result,
        createdAt = DateUtils.dateFormat(v.create_at),
        completedAt = DateUtils.dateFormat(v.vertical_field.charging_ended_at),
        billingField = toBillingInfo(this.billingField),
        reviewRequestId = v.vertical_field.review_request_id,
        remoteStop = v.vertical_field.remote_stop ?: false,
        guide = v.vertical_field.guide?.let { toGuideInfo(it) },
        chargingDiscount = v.vertical_field.charging_discount ?: 0,
        chargingDiscountName = v.vertical_field.charging_discount_name,
        chargingPointUse = v.vertical_field.charging_point_use ?: false,
        chargingPoint = v.vertical_field.charging_point ?: 0,
        chargingPay = v.vertical_field.charging_pay ?: 0,
        ratePlan = v.vertical_field.rate_plan?.let { toRatePlan(it) },
        savedTPoint = v.vertical_field.saved_tpoint ?: 0,
        tPointMultiple = v.vertical_field.tpoint_multiple ?: 0,
        payText = v.vertical_field.pay_text,
        completedPopupImage = v.vertical_field.pop_image,
        completedPopupString = v.vertical_field.pop_text,
    )
}
/**
 * Used by toElectroPick only when rate_plan is present; copies the name, unit price and both
 * tpoint ratios unchanged.
 */
fun toRatePlan(
    item: ElectroBookingDetailResp.Vertical.ElectroPickResp.RatePlan
): ElectroPick.RatePlan = ElectroPick.RatePlan(
    name = item.name,
    unitPrice = item.unit_price,
    tpointDefaultRatio = item.tpoint_default_ratio,
    tpointPlusRatio = item.tpoint_plus_ratio,
)
