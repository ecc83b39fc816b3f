/*
 * Holds one tone entry mapped by Gson; the underscore-prefixed JSON keys _message and _code fill
 * message and code.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class ToneType(
    @SerializedName("_message")
        val message: String,
    @SerializedName("_code")
        val code: Int,
    @SerializedName("name")
        val name: String,
    @SerializedName("id")
        val id: Int,
    @SerializedName("value")
        val value: String
)
