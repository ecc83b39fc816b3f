/*
 * Last step of account creation. It saves the token info's resource owner id into the shared
 * holder, then registers an instance with the access token that TokenInfoFetch stored earlier.
 */
package com.kakao.i.auth

import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Instance
import com.kakao.i.appserver.response.XOAuthTokenInfo
import io.reactivex.SingleSource
import kotlin.jvm.internal.Ref

internal class InstanceRegistration(
    private val appUserId: Ref.ObjectRef<Long?>, val getAccessToken: Ref.ObjectRef<String?>
) :
    (XOAuthTokenInfo) -> SingleSource<out Instance> {
    override fun invoke(xOAuthTokenInfo: XOAuthTokenInfo) = apply {
        appUserId.element = xOAuthTokenInfo.resourceOwnerId
    }.let {
        api.addInstance("XBearer " + getAccessToken.element, "AU ${appUserId.element}")
    }
}
