package com.kakao.t.library.payment.data.model.remote

/**
 * 미납금 정보 DTO
 */
data class UnpaidInfoDto(
    val unpaid_count: Int,
    val unpaid_message: String,
    val unpaid_code: String
)
