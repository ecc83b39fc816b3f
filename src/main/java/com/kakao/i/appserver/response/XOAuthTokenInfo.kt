package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

/**
 * Numeric fields read as 0 when absent.
 */
@Keep
data class XOAuthTokenInfo(
    @c_2("expires_in_seconds")
    var expiresInSeconds: Long = 0,
    @c_2("resource_owner_id")
    var resourceOwnerId: Long = 0,
    @c_2("user_id")
    var userId: String? = null,
    @c_2("service")
    var service: AiService? = null
): ApiResult() {

    @Keep
    data class Extra(
        @c_2("account_id")
        var accountId: String? = null
    )

    @Keep
    data class Application(
        @c_2("uid")
        var code: String? = null
    )
}
