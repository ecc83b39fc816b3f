package com.kakao.t.library.biz.data.model

/**
 * 결제 초기값 정보 객체
 *
 * @property isUnpaid 미납 내역이 있는가
 * @property isPasswordNeeded 결제 비밀번호 입력이 필요한가. false 인 경우 비밀번호 불요
 * @property isIntegratedPayment 통합결제를 사용하는가.
 * @property paymentMethod 결제 수단값
 * @property lastPaymentCardKey 마지막 결제 카드키
 * @property hasError 결제초기값 요청 실패 여부를 나타내는 변수.
 * @property errorMessage 에러메시지
 *
 */

data class BizPayInitInfoDto (

    val isUnpaid: Boolean,
    val isPasswordNeeded: Boolean,
    val isIntegratedPayment: Boolean,
    val paymentMethod: String,
    val lastPaymentCardKey: String?,
    val exposeStatement: String?,
    val hasError: Boolean,
    val errorMessage: String?
)
