/*
 * Maps PinStatusResponseDto to PinStatus2, which is imported here under the alias
 * PinStatusResponse.
 */
@file:JvmName("PinStatusResponseDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.PinStatus2 as PinStatusResponse
import pinmodel.toPinStatus

/**
 * The status string is parsed by toPinStatus, and the three flags are copied unchanged.
 */
fun PinStatusResponseDto.toPinStatusResponse(): PinStatusResponse =
    PinStatusResponse(
        pinStatus = pin_status.toPinStatus(),
        hasCi = has_ci,
        easyPay = easy_pay,
        canSetEasyPay = can_set_easy_pay
    )
