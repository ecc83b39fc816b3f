/*
 * Builds a PaymentNotice with a link only when link and link_type are both non-null; the flag is
 * true only for link type "APP".
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PaymentNotice

fun PaymentNoticeDto.toPaymentNotice(): PaymentNotice {
    return PaymentNotice(
        service_type,
        message,
        if(link != null && link_type != null) PaymentNotice.NoticeLink(link, link_type == "APP") else null,
        updated_at
    )
}
