/*
 * Gson-mapped ping response whose nested status is checked together with the inherited code.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class PingResult(
    @SerializedName("result")
    var result: Result? = null
) : ApiResult() {
    data class Result(
        @SerializedName("status")
        var status: Int = 0
    )

    /**
     * Succeeds only when both values equal 200; a null result counts as failure.
     */
    fun isSuccess() = code == 200 && result?.status == 200
}
