// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.auth

import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause

class AuthApiClient(val tokenManagerProvider: TokenManagerProvider = TokenManagerProvider()) {

    fun hasToken(): Boolean = tokenManagerProvider.manager.getToken() != null

    /** No token server here: a refresh never yields a new token. */
    fun refreshToken(
        oldToken: OAuthToken? = tokenManagerProvider.manager.getToken(),
        callback: (token: OAuthToken?, error: Throwable?) -> Unit
    ) {
        callback(null, ClientError(ClientErrorCause.TokenNotFound))
    }

    fun refreshAccessToken(
        oldToken: OAuthToken? = tokenManagerProvider.manager.getToken(),
        callback: (token: OAuthToken?, error: Throwable?) -> Unit
    ) = refreshToken(oldToken, callback)

    companion object {
        val instance: AuthApiClient by lazy { AuthApiClient() }
    }
}
