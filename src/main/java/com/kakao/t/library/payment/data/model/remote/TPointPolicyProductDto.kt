/*
 * A product's code, its raw use_status and its allowed payment types.
 */
package com.kakao.t.library.payment.data.model.remote

data class TPointPolicyProductDto(
    val product_code: String,
    val use_status: String,
    val payment_types: List<TPointPolicyPaymentTypeDto>
)
