package com.kakao.t.library.payment.data.model.remote

import payment3.AutoPayStatus as AutopayStatus
import payment3.PaymentProviders.PaymentMethod

/**
 * The display name (nickname, or name when the nickname is blank) becomes the method name; only an
 * exact AutopayStatus.OK value yields a valid card.
 */
fun CardDto.toCard(): PaymentMethod.CardMethod =
    PaymentMethod.CardMethod(
        id = autopay_card_key,
        name = displayName,
        valid = autopay_status == AutopayStatus.OK.value,
        smallImage = card_corp_image_small,
        bgColor = bg_color,
        brandImageUrl = img_url,
        corpDisplayName = corp_display_name,
        installmentMonthList = installment_month_list,
        freeInstallmentMonthList = free_installment_month_list,
        minInstallmentAmount = min_installment_amount,
        autoPayStatusName = autopay_status_name
    )
