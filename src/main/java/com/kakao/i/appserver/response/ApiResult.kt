/*
 * Base type for response bodies. It holds the server's result code and messages, plus the raw
 * OkHttp response, and is marked Keep.
 */
package com.kakao.i.appserver.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import okhttp3.Response

@Keep open class ApiResult {
    @SerializedName("_code")
    var code = 0
    @SerializedName("_message")
    lateinit var systemMessage: String
    @SerializedName("_display_message")
    var systemDisplayMessage: String? = null
    /**
     * Reading either lateinit property before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rawResponse: Response
}
