/*
 * Tracks which AuthMethod is current and which is pending, and answers TelteVioAuth token and
 * user-id queries from the current one. authenticateWith makes the method for a type pending and
 * runs its checkAccount. Methods call activateAuth to become current, which saves the type under
 * KAKAO_I_USER_TYPE. restoreAuth reads that saved type back to run authenticateWith again. Each
 * method is created lazily once, so comparisons against currentAuth find the same instance.
 */
package com.kakao.i.auth

import com.kakao.i.TelteVio
import com.kakao.i.TelteVioAuth

class AuthDelegate : TelteVioAuth {
    private val defaultAuth: AuthMethod = AuthMethod(this, AuthType.NONE)
    private val telteVioLoginAuthLazy by lazy { KakaoLoginMethod(this, AuthType.KAKAO_I_LOGIN) }
    private val anonymousAuthLazy by lazy { AnonymousAuth(this, AuthType.ANONYMOUS) }

    private var currentAuth: AuthMethod = defaultAuth
    private var pendingAuth: AuthMethod = defaultAuth

    fun resetAuth() {
        pendingAuth = defaultAuth
        currentAuth = pendingAuth
    }

    /**
     * NONE and any other type map to defaultAuth.
     */
    private fun AuthType.authFor() = when (this) {
        AuthType.KAKAO_I_LOGIN -> telteVioLoginAuth
        AuthType.ANONYMOUS -> anonymousAuth
        else -> defaultAuth
    }

    private val anonymousAuth: AnonymousAuth
        get() = anonymousAuthLazy

    private val telteVioLoginAuth: KakaoLoginMethod
        get() = telteVioLoginAuthLazy

    /**
     * Reading the lazy getters here creates those instances if they do not exist yet.
     */
    fun getAuthType() = when (currentAuth) {
        anonymousAuth -> AuthType.ANONYMOUS
        telteVioLoginAuth -> AuthType.KAKAO_I_LOGIN
        else -> AuthType.NONE
    }

    /**
     * For example, with current NONE, authenticateWith(ANONYMOUS) makes this true until
     * activateAuth(anonymousAuth) runs. AnonymousAuth passes this flag to TelteVio.checkAccount.
     */
    fun isPendingAuthChange() = (pendingAuth != currentAuth)

    override fun getAccessToken(): String? = currentAuth.accessToken2

    /**
     * Returns 0 when the current method has no id, for example under defaultAuth.
     */
    override fun getAppUserId() = currentAuth.appUserId2 ?: 0L

    override fun getRefreshToken(): String? = currentAuth.refreshToken2

    override fun isAnonymousUser() = (currentAuth == anonymousAuth)

    /**
     * pendingAuth is left unchanged here.
     */
    fun activateAuth(auth: AuthMethod) {
        currentAuth = auth
        TelteVio.getFavor()["KAKAO_I_USER_TYPE"] = currentAuth.getType().value
        timber.log.Timber.tag("AuthDelegate")
                .i("Auth Activated! (AIID:${TelteVio.getAIID()}) $currentAuth")
    }

    /**
     * When the stored type maps to NONE, nothing runs and the callback is not called.
     */
    fun restoreAuth(callback: TelteVio.OnCheckCallback?) {
        AuthType.of(TelteVio.getFavor().get("KAKAO_I_USER_TYPE", ""))
                .takeIf { it != AuthType.NONE }?.let {
                    timber.log.Timber.tag("AuthDelegate").i("지난 ${it.value}로 인증을 복구합니다.")
                    authenticateWith(it, callback)
                }
    }

    fun authenticateWith(authType: AuthType, callback: TelteVio.OnCheckCallback?) {
        timber.log.Timber.tag("AuthDelegate").i("Activating auth with $authType")

        pendingAuth = authType.authFor()
        pendingAuth.checkAccount(callback)
    }

    fun setPendingAuth(auth: AuthMethod) {
        pendingAuth = auth
    }

    companion object
}
