/*
 * Payment notice as received remotely; only message and updated_at are non-null.
 */
package com.kakao.t.library.payment.data.model.remote

import org.threeten.bp.ZonedDateTime

data class PaymentNoticeDto(
    val service_type: String?,
    val message: String,
    val link: String?,
    val link_type: String?,
    val updated_at: ZonedDateTime
)
