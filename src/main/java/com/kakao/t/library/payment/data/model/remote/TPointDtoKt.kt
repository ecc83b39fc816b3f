/*
 * Converts TPointDto to TPointMethod by position, dropping autopay_status, bank_status, primary_yn
 * and nickname.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PaymentProviders

fun TPointDto.toTPoint(): PaymentProviders.PaymentMethod.TPointMethod {
    return PaymentProviders.PaymentMethod.TPointMethod(
        autopay_card_key,
        name,
        bank_name,
        bank_account,
        img_url
    )
}
