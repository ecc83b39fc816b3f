/*
 * Offers login, logout, account checks and deactivation by forwarding to the suite's auth object
 * when it is an AuthDelegate. When it is not, these calls do nothing, except login, which falls
 * back to TelteVio.checkAccount.
 */
package com.kakao.i.auth

import androidx.annotation.Keep
import com.kakao.i.TelteVio
import com.kakao.i.TelteVio.OnCheckCallback
import com.kakao.i.TelteVioAuth
import com.kakao.i.auth.AuthType.ANONYMOUS
import com.kakao.i.auth.AuthType.KAKAO_I_LOGIN

@Keep
class AuthManager(
    val telteVioAuth: TelteVioAuth
) {
    /**
     * This is resolved once, on first use, so later changes to the suite's auth are not seen; the
     * safe cast yields null when that auth is not an AuthDelegate.
     */
    private val delegate by lazy { TelteVio.suite.telteVioAuth as? AuthDelegate }

    val authType: AuthType?
        get() = delegate?.getAuthType()

    @Keep
    fun deActivate() {
        delegate?.resetAuth()
    }

    @Keep
    fun checkAccount(callback: OnCheckCallback?) {
        delegate?.restoreAuth(callback)
    }

    @Keep
    fun login(callback: OnCheckCallback?, anonymous: Boolean = false) {
        delegate?.let {
            if (anonymous) it.authenticateWith(ANONYMOUS, callback)
            else it.authenticateWith(KAKAO_I_LOGIN, callback)
        } ?: TelteVio.checkAccount(callback)
    }

    @Keep
    fun logout(callback: OnCheckCallback?) {
        TelteVio.disposeUserProperties()
        delegate?.authenticateWith(ANONYMOUS, callback)
    }

    fun isAuthorized(): Boolean {
        // A null type (no delegate) and NONE both count as unauthorized.
        return when (authType) {
            ANONYMOUS, KAKAO_I_LOGIN -> true
            else -> false
        }
    }
}
