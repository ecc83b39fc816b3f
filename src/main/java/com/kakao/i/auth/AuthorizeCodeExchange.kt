/*
 * First flatMap step of anonymous account creation. It exchanges the code from the authorize
 * response's redirect URI for a token pair, using the authorization_code grant.
 */
package com.kakao.i.auth

import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.XOAuthAuthorizeCode
import com.kakao.i.appserver.response.XOAuthToken
import com.kakao.i.appserver.response.XOAuthTokenBody
import io.reactivex.SingleSource

internal object AuthorizeCodeExchange : (XOAuthAuthorizeCode) -> SingleSource<out XOAuthToken> {
    override fun invoke(it: XOAuthAuthorizeCode) =
        api.getXOAuthToken(
            XOAuthTokenBody(
                it.redirectUri?.code,
                "authorization_code",
                null,
                null
            )
        )
}
