/*
 * Maps a phone DTO to a PhoneMethod: autopay_card_key becomes id, nickname becomes name, and
 * autopay_status is dropped.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PaymentProviders

fun PhoneDto.toPhone(): PaymentProviders.PaymentMethod.PhoneMethod {
    return PaymentProviders.PaymentMethod.PhoneMethod(
        id = autopay_card_key,
        name = nickname,
        number = phone_number
    )
}
