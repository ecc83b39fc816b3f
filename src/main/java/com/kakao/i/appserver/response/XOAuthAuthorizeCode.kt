/*
 * Models a JSON authorize-code reply: a status and a nested redirect object whose code and action
 * stay null when their keys are absent.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XOAuthAuthorizeCode(
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("redirect_uri")
    var redirectUri: RedirectUri? = null
): ApiResult() {

    @Keep
    data class RedirectUri(
        @SerializedName("code")
        var code: String? = null,
        @SerializedName("action")
        var action: String? = null
    )
}
