/*
 * Base for one way of authenticating: subclasses override the token and user-id getters and
 * checkAccount, which otherwise return null or do nothing.
 */
package com.kakao.i.auth

import com.kakao.i.TelteVio.OnCheckCallback

open class AuthMethod(
    private val delegate: AuthDelegate,
    private val type: AuthType
) {
    protected fun getDelegate() = delegate
    open val accessToken2: String? get() = null
    open val refreshToken2: String? get() = null
    open val appUserId2: Long? get() = null
    fun getType() = type
    open fun checkAccount(callback: OnCheckCallback?) = Unit
}
