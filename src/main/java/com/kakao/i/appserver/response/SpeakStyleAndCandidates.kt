/*
 * Carries the current speaking style and the lists of voice and tone types offered as candidates.
 */
package com.kakao.i.appserver.response

import com.google.gson.annotations.SerializedName

data class SpeakStyleAndCandidates(
    @SerializedName(value = "current")
    val current: Current,
    @SerializedName(value = "voice_types")
    val voiceTypes: List<VoiceType>,
    @SerializedName(value = "tone_types")
    val toneTypes: List<ToneType>
): ApiResult()
