/*
 * Raw PIN information: easy-pay flag, failed and total attempt counts, a status string, and
 * existence and integration flags.
 */
package com.kakao.t.library.pin.data.model.remote

data class PinInformationDto(
    val easy_pay: Boolean,
    val failed_attempt_count: Int,
    val total_attempt_count: Int,
    val status: String,
    val exists: Boolean,
    val integrated: Boolean
)
