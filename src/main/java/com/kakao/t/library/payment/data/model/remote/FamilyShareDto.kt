/*
 * Carries a family share payment entry's nickname, status and autopay details as raw strings.
 */
package com.kakao.t.library.payment.data.model.remote

import java.io.Serializable

data class FamilyShareDto(
    val nick_name: String,
    val status: String,
    val autopay_card_key: String,
    val autopay_status: String,
    val autopay_status_name: String,
) : Serializable
