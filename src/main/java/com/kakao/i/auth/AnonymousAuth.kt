/*
 * Keeps the anonymous user's access token, refresh token and app user id in TelteVio.getFavor()
 * storage, and signs in with them. checkAccount is the entry point. With a stored access token it
 * asks TelteVio.checkAccount. An authorize failure then leads to refreshAccessToken or to
 * createAnonymousAccount. With no stored token it goes straight to createAnonymousAccount. Account
 * creation chains requests through AuthorizeCodeExchange, TokenInfoFetch and InstanceRegistration,
 * which fill shared Ref holders that are read on success. Success makes this the delegate's
 * current auth; failures mark it as the pending auth.
 */
package com.kakao.i.auth

import android.annotation.SuppressLint
import com.kakao.i.TelteVio
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.XOAuthTokenBody
import io.reactivex.rxkotlin.subscribeBy
import kotlin.jvm.internal.Ref
import app.launch.mask

class AnonymousAuth internal constructor(delegate: AuthDelegate, type: AuthType) :
    AuthMethod(delegate, type) {

    /**
     * A missing entry falls back to the "" default and comes back as null, so callers test for
     * null rather than for emptiness.
     */
    override val refreshToken2: String?
        get() {
            val refreshToken =
                TelteVio.getFavor().get("KAKAO_I_ANONYMOUS_REFRESH_TOKEN", "")
            return if (refreshToken.isNotEmpty()) refreshToken else null
        }

    override val accessToken2: String?
        get() {
            val accessToken =
                TelteVio.getFavor().get("KAKAO_I_ANONYMOUS_ACCESS_TOKEN", "")
            return if (accessToken.isNotEmpty()) accessToken else null
        }

    /**
     * Only positive ids count: the 0L default or any stored value of zero or below yields null,
     * while 42 yields 42.
     */
    override val appUserId2: Long?
        get() {
            val appUserId =
                TelteVio.getFavor().get<Long>("KAKAO_I_ANONYMOUS_APP_USER_ID", 0L)
            return if (appUserId > 0) appUserId else null
        }

    /**
     * Picks a path from the stored access token: verify it with the server, or create a fresh
     * anonymous account when none is stored.
     */
    override fun checkAccount(callback: TelteVio.OnCheckCallback?) {
        val accessToken = accessToken2

        if (accessToken != null) {
            timber.log.Timber.i("저장된 토큰으로 다시 로그인합니다. ${accessToken.mask()}")
            // Header values for TelteVio.checkAccount are the token with an XBearer prefix and the
            // user id with an AU prefix; both are read again from storage through the getters.
            val authorization = "XBearer $accessToken2"
            val appUserId = "AU $appUserId2"

            TelteVio.checkAccount(object : TelteVio.OnCheckCallback {
                override fun onSuccess() {
                    getDelegate().activateAuth(this@AnonymousAuth)
                    callback?.onSuccess()
                }

                // Stored tokens are left as they are and no refresh is tried; this method just
                // stays pending.
                override fun onError(e: Exception?) {
                    callback?.onError(e)
                    getDelegate().setPendingAuth(this@AnonymousAuth)
                }

                // The caller hears onAuthorizeFailed before the follow-up starts, so it may later
                // also get onSuccess or onError from the refresh or from the new account.
                override fun onAuthorizeFailed() {
                    callback?.onAuthorizeFailed()

                    val refreshToken = refreshToken2
                    if (refreshToken != null) {
                        refreshAccessToken(callback, refreshToken)
                    } else {
                        createAnonymousAccount(callback)
                    }
                    getDelegate().setPendingAuth(this@AnonymousAuth)
                }

                override fun onSignUpRequired(followingIntentFunc: TelteVio.IntentSupplier) {
                    callback?.onSignUpRequired(followingIntentFunc)
                }

                override fun onAgreementRequired(followingIntentFunc: TelteVio.IntentSupplier) {
                    callback?.onAgreementRequired(followingIntentFunc)
                }
            }, authorization, appUserId, getDelegate().isPendingAuthChange())
        } else {
            timber.log.Timber.i("새 익명 계정을 생성합니다.")
            createAnonymousAccount(callback)
        }
    }

    private fun createAnonymousAccount(callback: TelteVio.OnCheckCallback?) {
        timber.log.Timber.d("익명 토큰쌍을 새로 발급받고 인스턴스를 추가합니다.")

        // Shared holders filled in by the chain steps and read once the instance is added
        val accessToken = Ref.ObjectRef<String?>()
        val refreshToken = Ref.ObjectRef<String?>()
        val appUserId = Ref.ObjectRef<Long?>()

        // Steps run in order: authorize, code-for-token exchange, token info (saves the tokens),
        // then instance registration (saves the user id). Any failing step goes to
        // AuthorizeErrorHandler, and nothing is stored in that case.
        api.getXOAuthAuthorize()
                .flatMap(AuthorizeCodeExchange)
                .flatMap(TokenInfoFetch(accessToken, refreshToken))
                .flatMap(InstanceRegistration(appUserId, accessToken))
                .subscribeBy(
                    onError = AuthorizeErrorHandler(callback),
                    onSuccess = { instance ->
                        timber.log.Timber.d("authorizeAnonymousAuth(1) =  ${instance.idString}")
                        storeAppUserId(appUserId.element)
                        storeTokens(accessToken.element, refreshToken.element)
                        TelteVio.setAIID(instance.idString)
                        TelteVio.setAIIN(instance.idNumber)
                        getDelegate().activateAuth(this)
                        callback?.onSuccess()
                    })
    }

    @SuppressLint("CheckResult")
    fun refreshAccessToken(callback: TelteVio.OnCheckCallback?, refreshToken: String?) {
        val refreshToken = refreshToken ?: refreshToken2
        timber.log.Timber.i("익명 토큰을 갱신합니다. refreshToken=${refreshToken?.let { it.mask() }}")
        refreshToken?.let { token ->
            api.getXOAuthToken(XOAuthTokenBody(null, "refresh_token", null, token))
                .subscribeBy(
                    onError = {
                        timber.log.Timber.e("익명 토큰 리프레시 실패 $it")
                        getDelegate().setPendingAuth(this)
                        callback?.onAuthorizeFailed()
                    },
                    onSuccess = {
                        timber.log.Timber.d("익명 토큰 리프레시 성공 $it")
                        storeTokens(it.accessToken, it.refreshToken)
                        getDelegate().activateAuth(this)
                        callback?.onSuccess()
                    })
        }
    }

    private fun storeAppUserId(appUserId: Long?) {
        TelteVio.getFavor()["KAKAO_I_ANONYMOUS_APP_USER_ID"] = appUserId
    }

    /**
     * Overwrites both keys that refreshToken2 and accessToken2 read back.
     */
    private fun storeTokens(accessToken: String?, refreshToken: String?) {
        TelteVio.getFavor().apply {
            set("KAKAO_I_ANONYMOUS_ACCESS_TOKEN", accessToken)
            set("KAKAO_I_ANONYMOUS_REFRESH_TOKEN", refreshToken)
        }
    }

    companion object
}
