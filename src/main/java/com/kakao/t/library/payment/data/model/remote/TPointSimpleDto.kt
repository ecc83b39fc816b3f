/*
 * Minimal point-user payload: id, raw status string and total available amount.
 */
package com.kakao.t.library.payment.data.model.remote

data class TPointSimpleDto(
    val user_id: String,
    val user_status: String,
    val total_available_amount: Long
)
