package com.kakao.t.library.payment.data.model.remote

import app.payment4.CouponCount

/**
 * The coupon summary: how many coupons the user holds.
 */
data class CouponCountDto(
    val count: Int
)

fun CouponCountDto.toCouponCount() = CouponCount(count)
