/*
 * Holds a list of channel ids together with an integer ttl.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ChannelIds(
    @SerializedName("ids")
    var ids: List<String>,

    @SerializedName("ttl")
    var ttl: Int = 0
) : ApiResult()
