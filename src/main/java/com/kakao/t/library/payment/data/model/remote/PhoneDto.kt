/*
 * Remote phone payment method; toPhone does not carry autopay_status over.
 */
package com.kakao.t.library.payment.data.model.remote

import java.io.Serializable

data class PhoneDto(
    val autopay_card_key: String,
    val nickname: String,
    val phone_number: String,
    val autopay_status: String
) : Serializable
