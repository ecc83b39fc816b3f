/*
 * Copies success unchanged and moves the snake_case counts into camelCase VerifyPinResponse
 * fields, passing values through without checks.
 */
@file:JvmName("VerifyPinResponseDtoKt")

package com.kakao.t.library.pin.data.model.remote

import pinmodel.VerifyPinResponse

fun VerifyPinResponseDto.toVerifyPinResponse(): VerifyPinResponse {
    return VerifyPinResponse(
        success = success,
        failedAttemptCount = failed_attempt_count,
        totalAttemptCount = total_attempt_count,
    )
}
