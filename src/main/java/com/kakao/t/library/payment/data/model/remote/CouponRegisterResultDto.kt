package com.kakao.t.library.payment.data.model.remote

import org.threeten.bp.ZonedDateTime
import payment3.CouponRegisterResult
import payment3.CouponRegisterServiceType
import payment3.DiscountType

/**
 * The coupon just registered. condition and the three amounts may be null; discount_type is
 * AMOUNT or RATE.
 */
data class CouponRegisterResultDto(
    val id: String,
    val coupon_name: String,
    val expired_at: ZonedDateTime,
    val discount_info: String,
    val condition: String?,
    val available: Boolean,
    val discount_amount: Long?,
    val pay_amount: Long?,
    val amount: Long?,
    val discount_type: String,
    val rate_max_amount: Long,
    val use_min_amount: Long,
    val use_max_amount: Long,
    val service_types: List<ServiceType>,
    val template_service_coupon_id: String
) {
    data class ServiceType(
        val service_type: String,
        val payment_types: List<String>
    )
}

fun CouponRegisterResultDto.toCouponRegisterResult() = CouponRegisterResult(
    id = id,
    couponName = coupon_name,
    expiredAt = expired_at,
    discountInfo = discount_info,
    condition = condition,
    available = available,
    discountAmount = discount_amount,
    payAmount = pay_amount,
    amount = amount,
    discountType = DiscountType.valueOf(discount_type),
    rateMaxAmount = rate_max_amount,
    useMinAmount = use_min_amount,
    useMaxAmount = use_max_amount,
    serviceTypes = service_types.map { CouponRegisterServiceType(it.service_type, it.payment_types) },
    templateServiceCouponId = template_service_coupon_id
)
