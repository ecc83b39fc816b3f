/*
 * Pairs a channel id with its data, both as strings.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ChannelInfo(
    @SerializedName("id")
    var id: String,

    @SerializedName("data")
    var data: String
) : ApiResult()
