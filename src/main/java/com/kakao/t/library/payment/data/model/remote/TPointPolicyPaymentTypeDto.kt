/*
 * One payment type's name and its raw use_status, parsed later into UseStatus.
 */
package com.kakao.t.library.payment.data.model.remote

data class TPointPolicyPaymentTypeDto(
    val name: String,
    val use_status: String
)
