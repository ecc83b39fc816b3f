package com.kakao.t.library.user.data.model.remote

/**
 * The server's answer for one agreed code.
 */
data class AgreementInfoWithCode(
    val code: String,
    val agreed: Boolean,
)
