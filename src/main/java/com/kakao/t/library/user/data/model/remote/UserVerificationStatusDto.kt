/*
 * Carries a single flag saying whether the user is verified.
 */
package com.kakao.t.library.user.data.model.remote

data class UserVerificationStatusDto(
    val verified: Boolean
)
