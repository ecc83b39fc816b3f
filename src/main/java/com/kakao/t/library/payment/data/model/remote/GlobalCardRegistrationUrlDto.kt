/*
 * Holds an initial URL paired with its request identifier.
 */
package com.kakao.t.library.payment.data.model.remote

data class GlobalCardRegistrationUrlDto(
    val init_url: String,
    val request_id: String
)
