/*
 * Immutable record of one global card's display and autopay fields, all held as Strings;
 * implementing Serializable allows Java object serialization.
 */
package com.kakao.t.library.payment.data.model.remote

import java.io.Serializable

data class GlobalCardDto(
    val bg_color: String,
    val corp_display_name: String,
    val autopay_card_key: String,
    val img_url: String,
    val autopay_status: String,
    val cardno: String,
    val status: String,
    val autopay_status_name: String,
    val card_corp_image_small: String
) : Serializable
