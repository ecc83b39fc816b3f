/*
 * Converts an UnpaidInfoDto into UnpaidInfo, copying its count, message and code unchanged.
 */
@file:JvmName("UnpaidInfoDtoKt")

package com.kakao.t.library.payment.data.model.remote

import app.coupon.UnpaidInfo

fun UnpaidInfoDto.toUnpaidInfo() =
    UnpaidInfo(
        unpaid_count = unpaid_count,
        unpaid_message = unpaid_message,
        unpaid_code = unpaid_code
    )
