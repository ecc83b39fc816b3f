/*
 * Maps a GlobalCardDto to a PaymentMethod.GlobalCardMethod.
 */
@file:JvmName("GlobalCardDtoKt")

package com.kakao.t.library.payment.data.model.remote

import payment3.AutoPayStatus as AutopayStatus
import payment3.PaymentProviders.PaymentMethod

/**
 * Arguments are positional, so their order must match the GlobalCardMethod constructor; the
 * boolean is true only when autopay_status equals AutopayStatus.OK.value exactly.
 */
fun GlobalCardDto.toGlobalCard(): PaymentMethod.GlobalCardMethod =
    PaymentMethod.GlobalCardMethod(
        autopay_card_key,
        autopay_status == AutopayStatus.OK.value,
        img_url,
        bg_color,
        corp_display_name,
        autopay_status_name,
        card_corp_image_small,
        cardno
    )
