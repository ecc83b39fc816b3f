package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

data class AccountLinkConnection(
    @c_2("contents") var connections: List<Connection>
) : ApiResult() {

    /**
     * Omitted arguments give an unnamed, unconnected, single-instance entry with zero count.
     */
    data class Connection(
        @c_2("name") var name: String? = null,
        @c_2("connected") var connected: Boolean = false,
        @c_2("is_multiple") var isMultiple: Boolean = false,
        @c_2("instance_count") var count: Int = 0
    )
}
