/*
 * Maps one voice entry from JSON, with message and code fields beside name, id and value; unlike
 * its neighbours it does not extend ApiResult.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class VoiceType(
    @SerializedName("_message") val message: String,
    @SerializedName("_code") val code: Int,
    @SerializedName("name") val name: String,
    @SerializedName("id") val id: Int,
    @SerializedName("value") val value: String
) {
    companion object {
        /**
         * These are plain voice-name strings and are not compared with any field here.
         */
        const val Ryan = "Ryan"
        const val Spring = "Spring"
    }
}
