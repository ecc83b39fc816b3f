/*
 * Response that parses the contents array into a list of account-link connections.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class AccountLinkConnection(
    @SerializedName("contents") var connections: List<Connection>
) : ApiResult() {

    /**
     * Every parameter has a default, so a no-arg constructor exists and absent JSON fields keep
     * these values.
     */
    data class Connection(
        @SerializedName("name") var name: String? = null,
        @SerializedName("connected") var connected: Boolean = false,
        @SerializedName("is_multiple") var isMultiple: Boolean = false,
        @SerializedName("instance_count") var count: Int = 0
    )
}
