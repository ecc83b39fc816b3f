/*
 * Pairs an autopay_card_key string with a password string, both non-null.
 */
package com.kakao.t.library.pin.data.model.remote

data class VerifyBillingPrilaZaDto(
    val autopay_card_key: String,
    val password: String,
)
