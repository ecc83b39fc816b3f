/*
 * Models a token-info reply: remaining lifetime in seconds, owner and user ids, and a service
 * object.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class XOAuthTokenInfo(
    @SerializedName("expires_in_seconds")
    var expiresInSeconds: Long = 0,
    @SerializedName("resource_owner_id")
    var resourceOwnerId: Long = 0,
    @SerializedName("user_id")
    var userId: String? = null,
    @SerializedName("service")
    var service: AiService? = null
): ApiResult() {

    @Keep
    data class Extra(
        @SerializedName("account_id")
        var accountId: String? = null
    )

    @Keep
    data class Application(
        @SerializedName("uid")
        var code: String? = null
    )
}
