/*
 * Checks a login account using tokens from the module's auth provider. checkAccount first requires
 * a non-empty access token and a positive app user id. If either is missing, or the server check
 * errors or fails authorization, the callback is told and this method is handed to the delegate as
 * pending. Only on success is this method activated on the delegate, and that happens before the
 * caller's onSuccess runs.
 */
package com.kakao.i.auth

import com.kakao.i.TelteVio
import com.kakao.i.TelteVio.IntentSupplier
import com.kakao.i.TelteVio.OnCheckCallback

class KakaoLoginMethod(delegate: AuthDelegate, type: AuthType) :
    AuthMethod(delegate, type) {

    private val kakaoAuth by lazy { TelteVio.suite.module.provideTelteVioAuth() }

    override val accessToken2: String? get() = kakaoAuth.accessToken

    override val appUserId2: Long? get() = kakaoAuth.appUserId

    override val refreshToken2: String? get() = kakaoAuth.refreshToken

    override fun checkAccount(callback: OnCheckCallback?) {
        // NOTE check auth info
        val accessToken = accessToken2?.takeIf { it.isNotEmpty() }
        val appUserId = appUserId2?.takeIf { it > 0 }
        if (accessToken == null || appUserId == null) {
            callback?.onAuthorizeFailed()
            getDelegate().setPendingAuth(this)
            return
        }
        // Header values: token abc and id 42 give "Bearer abc" and "AU 42".
        val accessTokenAuthorization = "Bearer $accessToken"
        val appUserIdAuthorization = "AU $appUserId2"
        TelteVio.checkAccount(object : OnCheckCallback {
            override fun onSuccess() {
                getDelegate().activateAuth(this@KakaoLoginMethod)
                callback?.onSuccess()
            }

            // Sign-up and agreement outcomes are passed on without touching delegate state.
            override fun onSignUpRequired(followingIntentFunc: IntentSupplier) {
                callback?.onSignUpRequired(followingIntentFunc)
            }

            override fun onAgreementRequired(followingIntentFunc: IntentSupplier) {
                callback?.onAgreementRequired(followingIntentFunc)
            }

            override fun onError(e: java.lang.Exception?) {
                callback?.onError(e)
                getDelegate().setPendingAuth(this@KakaoLoginMethod)
            }

            override fun onAuthorizeFailed() {
                callback?.onAuthorizeFailed()
                getDelegate().setPendingAuth(this@KakaoLoginMethod)
            }
        }, accessTokenAuthorization, appUserIdAuthorization, getDelegate().isPendingAuthChange())
    }
}
