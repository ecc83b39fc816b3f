package com.kakao.t.sdk

/**
 * The host app's sign-in token, handed to the SDK at init.
 */
interface TokenProvider {
    suspend fun getToken(): String

    suspend fun refreshToken(): String
}
