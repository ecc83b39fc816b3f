package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName as c_2

/**
 * Unlike its neighbours this is not an ApiResult; all fields are read-only.
 */
data class Current(
    @field:c_2("_message") val message: String,
    @field:c_2("voice_type") val voiceType: VoiceType,
    @field:c_2("_code") val code: Int,
    @field:c_2("tone_type") val toneType: ToneType
)
