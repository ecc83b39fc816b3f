/*
 * Holds the remote description of a user's payment methods: one nullable container per method
 * kind, each pairing its list of entries with a status string, plus a required limited point rate
 * and a priority list. Priority falls back to PaymentMethods.DEFAULT_PRIORITY only when the
 * constructor is called without it, and an explicit null stays null.
 */
package com.kakao.t.library.payment.data.model.remote

import payment3.PaymentMethods

data class PaymentMethodsDto(
    // 카드
    val card: CardContainerDto?,
    // 해외카드
    val global_card: GlobalCardContainerDto?,
    // 가족 공유
    val family_share: FamilyShareContainerDto?,
    // 휴대폰
    val phone: PhoneContainerDto?,
    // 페이팔
    val paypal: PayPalContainerDto?,
    // 티포인트
    val tpoint: TPointContainerDto?,
    // 제한 포인트 비율
    val limited_point_rate: Double,
    // 결제 우선 순위
    val priority: List<String>? = PaymentMethods.DEFAULT_PRIORITY,
) {
    /**
     * The containers for the other kinds below repeat this shape, each with its own entry type.
     */
    data class CardContainerDto(
        val methods: List<CardDto>,
        val status: String,
    )

    data class GlobalCardContainerDto(
        val methods: List<GlobalCardDto>,
        val status: String,
    )

    data class FamilyShareContainerDto(
        val methods: List<FamilyShareDto>,
        val status: String,
    )

    data class PhoneContainerDto(
        val methods: List<PhoneDto>,
        val status: String,
    )

    data class PayPalContainerDto(
        val methods: List<PayPalDto>,
        val status: String,
    )

    data class TPointContainerDto(
        val methods: List<TPointDto>,
        val status: String,
    )
}
