package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

data class PingResult(
    @c_2("result")
    var result: Result? = null
) : ApiResult() {
    data class Result(
        @c_2("status")
        var status: Int = 0
    )

    /**
     * Both codes must be 200; a null result always counts as failure.
     */
    fun isSuccess() = code == 200 && result?.status == 200
}
