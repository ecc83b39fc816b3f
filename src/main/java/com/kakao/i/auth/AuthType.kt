/*
 * Names the auth kinds by string value; of returns the matching constant, or NONE when no value
 * matches.
 */
package com.kakao.i.auth

import androidx.annotation.Keep

@Keep
enum class AuthType(val value: String) {
    KAKAO_I_LOGIN("kakao_i_login"),
    ANONYMOUS("anonymous"),
    NONE("");

    companion object {
        fun of(value: String): AuthType =
                values().find { it.value == value } ?: NONE
    }
}
