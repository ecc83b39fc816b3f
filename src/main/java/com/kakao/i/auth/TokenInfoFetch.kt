/*
 * Third step of account creation. It copies the issued access and refresh tokens into the shared
 * holders for later steps and the success handler, then requests info for that access token.
 */
package com.kakao.i.auth

import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.XOAuthToken
import com.kakao.i.appserver.response.XOAuthTokenInfo
import io.reactivex.SingleSource
import kotlin.jvm.internal.Ref

internal class TokenInfoFetch(
    private val accessToken: Ref.ObjectRef<String?>, private val refreshToken: Ref.ObjectRef<String?>
) :
    (XOAuthToken) -> SingleSource<out XOAuthTokenInfo> {
    override fun invoke(xOAuthToken: XOAuthToken) = apply {
        accessToken.element = xOAuthToken.accessToken
        refreshToken.element = xOAuthToken.refreshToken
    }.let { api.getXOAuthAccessTokenInfo(xOAuthToken.accessToken) }
}
