package com.kakao.t.sdk.internal

import app.auth3.AuthProvider
import com.kakao.t.sdk.TokenProvider
import org.koin.core.scope.Scope as a_2
import org.koin.core.parameter.ParametersHolder
import kakao.auth.KakaoTokenAuth as TokenAuth

/**
 * A class rather than an object because it has to carry the TokenProvider passed in.
 */
internal class AuthProviderFactory(private val tokenProvider: TokenProvider) : (a_2, ParametersHolder) -> AuthProvider {
    override fun invoke(scope: a_2, params: ParametersHolder): AuthProvider {
        // Each call builds a new TokenAuth around that same provider.
        return TokenAuth(tokenProvider)
    }
}
