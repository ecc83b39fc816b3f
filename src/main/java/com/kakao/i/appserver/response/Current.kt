/*
 * Voice settings record that maps the JSON keys _message, _code, voice_type and tone_type; unlike
 * the other classes shown, it does not extend ApiResult.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class Current(
    @field:SerializedName("_message") val message: String,
    @field:SerializedName("voice_type") val voiceType: VoiceType,
    @field:SerializedName("_code") val code: Int,
    @field:SerializedName("tone_type") val toneType: ToneType
)
