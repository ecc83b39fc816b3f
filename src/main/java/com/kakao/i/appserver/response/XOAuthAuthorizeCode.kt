package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so callers must handle a missing redirectUri or code.
 */
@Keep
data class XOAuthAuthorizeCode(
    @c_2("status")
    var status: String? = null,
    @c_2("redirect_uri")
    var redirectUri: RedirectUri? = null
): ApiResult() {

    @Keep
    data class RedirectUri(
        @c_2("code")
        var code: String? = null,
        @c_2("action")
        var action: String? = null
    )
}
