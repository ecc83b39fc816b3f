/*
 * Implements TelteVioAuth as a switch between a login auth and an anonymous auth. Each getter logs
 * the state of both and then reads from whichever one useLoginAuth selects at that moment. The
 * selector runs on every call, so consecutive reads such as the token and the user id can come
 * from different auths if its answer changes in between.
 */
package com.kakao.i.auth

import androidx.annotation.Keep
import com.kakao.i.TelteVioAuth
import timber.log.Timber

/**
 * Forwards every TelteVioAuth call to one of two auths, chosen afresh on each call by useLoginAuth.
 */
@Keep
class TelteVioAuthForAnonymous(
    val kakaoLoginAuth: TelteVioAuth,
    val anonymousAuth: TelteVioAuth
) : TelteVioAuth {

    // Decides whether the login auth or the anonymous auth answers the calls below
    var useLoginAuth: () -> Boolean = { false }

    /**
     * Returns the auth that currently answers; the overrides below repeat the same choice inline
     * rather than calling this.
     */
    fun getAuthInfo(): TelteVioAuth {
        // Logs the lambda object itself, not its result.
        Timber.tag(TAG).d("getAuthInfo() $useLoginAuth")
        return if (useLoginAuth()) kakaoLoginAuth else anonymousAuth
    }

    // TelteVioAuth implementation
    override fun getAccessToken(): String? {
        // Only whether each token is null is logged, not the token itself.
        Timber.tag(TAG).d("getAccessToken() $useLoginAuth, ${kakaoLoginAuth.accessToken != null}, ${anonymousAuth.accessToken != null}")
        return (if (useLoginAuth()) kakaoLoginAuth else anonymousAuth).accessToken
    }

    override fun isAnonymousUser(): Boolean {
        Timber.tag(TAG).d("isLoginUser() $useLoginAuth, ${kakaoLoginAuth.isAnonymousUser}, ${anonymousAuth.isAnonymousUser}")
        return (if (useLoginAuth()) kakaoLoginAuth else anonymousAuth).isAnonymousUser
    }

    override fun getAppUserId(): Long {
        Timber.tag(TAG).d("getAppUserId() = $useLoginAuth, ${kakaoLoginAuth.appUserId}, ${anonymousAuth.appUserId}")
        return (if (useLoginAuth()) kakaoLoginAuth else anonymousAuth).appUserId
    }

    override fun getRefreshToken(): String? {
        Timber.tag(TAG).d("getRefreshToken() $useLoginAuth, ${kakaoLoginAuth.refreshToken != null}, ${anonymousAuth.refreshToken != null}")
        return (if (useLoginAuth()) kakaoLoginAuth else anonymousAuth).refreshToken
    }

    companion object {
        const val TAG = "TelteVioAuthForAnonymous"
    }
}
