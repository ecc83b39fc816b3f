/*
 * Copies payment_uri into the paymentUri field of a PhoneRegisterUri.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PhoneRegisterUri

fun PhoneRegisterUriDto.toPhoneRegisterUri(): PhoneRegisterUri {
    return PhoneRegisterUri(
        paymentUri = payment_uri
    )
}
