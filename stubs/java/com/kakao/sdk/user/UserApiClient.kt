// Stand-in for the Kakao SDK (com.kakao.sdk, which no registry here serves). It is not that SDK:
// sign-in is not rebuilt. No account is ever logged in here; calls answer "no token" errors.
package com.kakao.sdk.user

import android.content.Context
import com.kakao.sdk.auth.AuthApiClient
import com.kakao.sdk.auth.model.OAuthToken
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.model.AccessTokenInfo
import com.kakao.sdk.user.model.User

class UserApiClient {

    /** No KakaoTalk sign-in here. */
    fun isKakaoTalkLoginAvailable(context: Context): Boolean = false

    fun loginWithKakaoTalk(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        callback(null, ClientError(ClientErrorCause.NotSupported))
    }

    fun loginWithKakaoAccount(context: Context, callback: (token: OAuthToken?, error: Throwable?) -> Unit) {
        callback(null, ClientError(ClientErrorCause.NotSupported))
    }

    /** Not logged in: there is no user to read. */
    fun me(callback: (user: User?, error: Throwable?) -> Unit) {
        callback(null, ClientError(ClientErrorCause.TokenNotFound))
    }

    fun accessTokenInfo(callback: (tokenInfo: AccessTokenInfo?, error: Throwable?) -> Unit) {
        callback(null, ClientError(ClientErrorCause.TokenNotFound))
    }

    /** Drops the stored token; it always succeeds. */
    fun logout(callback: (error: Throwable?) -> Unit) {
        AuthApiClient.instance.tokenManagerProvider.manager.clear()
        callback(null)
    }

    companion object {
        val instance: UserApiClient by lazy { UserApiClient() }
    }
}
