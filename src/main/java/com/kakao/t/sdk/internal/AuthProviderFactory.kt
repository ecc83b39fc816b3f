/*
 * Koin factory that returns a new TokenAuth wrapping the TokenProvider given at construction. The
 * scope and parameters are ignored.
 */
package com.kakao.t.sdk.internal

import app.auth3.AuthProvider
import com.kakao.t.sdk.TokenProvider
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder
import kakao.auth.KakaoTokenAuth as TokenAuth

internal class AuthProviderFactory(private val tokenProvider: TokenProvider) : (Scope, ParametersHolder) -> AuthProvider {
    override fun invoke(scope: Scope, params: ParametersHolder): AuthProvider {
        return TokenAuth(tokenProvider)
    }
}
