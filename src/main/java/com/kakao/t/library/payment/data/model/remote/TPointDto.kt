/*
 * Remote payload for one autopay payment method; every field is a non-null string.
 */
package com.kakao.t.library.payment.data.model.remote

data class TPointDto(
    val autopay_card_key: String,
    val name: String,
    val bank_name: String,
    val autopay_status: String,
    val bank_status: String,
    val bank_account: String,
    val primary_yn: String,
    val nickname: String,
    val img_url: String
)
