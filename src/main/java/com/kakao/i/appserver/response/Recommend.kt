/*
 * Gson-mapped response carrying a message and a position, defaulting to null and 0.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Recommend (
    @SerializedName("message")
    var message: String? = null,

    @SerializedName("position")
    var position : Int = 0
) : ApiResult()
