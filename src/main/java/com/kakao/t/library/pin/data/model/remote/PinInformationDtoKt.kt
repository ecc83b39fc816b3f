/*
 * Maps PinInformationDto to PinInformation, copying the counts and flags unchanged and renaming
 * exists and integrated to pinExists and pinIntegrated.
 */
@file:JvmName("PinInformationDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.PinInformation
import pinmodel.PinStatus

/**
 * Status is matched against PinStatus constant names, not a value field, and any unmatched string
 * becomes NOT_USE.
 */
fun PinInformationDto.toPinInformation(): PinInformation =
    PinInformation(
        easyPay = easy_pay,
        failedAttemptCount = failed_attempt_count,
        totalAttemptCount = total_attempt_count,
        status = PinStatus.values().firstOrNull { it.name == status } ?: PinStatus.NOT_USE,
        pinExists = exists,
        pinIntegrated = integrated
    )
