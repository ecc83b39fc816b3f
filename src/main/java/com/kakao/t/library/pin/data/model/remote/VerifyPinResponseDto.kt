/*
 * Holds a success flag plus failed and total attempt counts as Ints.
 */
package com.kakao.t.library.pin.data.model.remote

data class VerifyPinResponseDto(
    val success: Boolean,
    val failed_attempt_count: Int,
    val total_attempt_count: Int,
)
