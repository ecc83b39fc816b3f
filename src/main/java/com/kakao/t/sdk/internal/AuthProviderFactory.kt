package com.kakao.t.sdk.internal

import app.auth.AuthProvider
import com.kakao.t.sdk.TokenProvider
import f71.a_2
import tokenauth.TokenAuth

/**
 * A class rather than an object because it has to carry the TokenProvider passed in.
 */
internal class AuthProviderFactory(private val tokenProvider: TokenProvider) : (a_2, c71.a_2) -> AuthProvider {
    override fun invoke(scope: a_2, params: c71.a_2): AuthProvider {
        // Each call builds a new TokenAuth around that same provider.
        return TokenAuth(tokenProvider)
    }
}
