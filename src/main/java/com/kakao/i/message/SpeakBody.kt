/*
 * A speech message body holding a token, text, output speaker, mood, action, format, wake-word
 * flag and url. The companion object lists the mood strings.
 */
package com.kakao.i.message

import app.launch.RuntimeMethodMarker
import com.google.gson.annotations.SerializedName

class SpeakBody : DefaultBody() {
    companion object {
        const val MOOD_NONE = "none"
        /**
         * MOOD_DEFAULT and MOOD_NEUTRAL are the same string "neutral", so a received mood cannot
         * show which constant was meant.
         */
        const val MOOD_DEFAULT = "neutral"
        const val MOOD_NEUTRAL = "neutral"
        const val MOOD_PROCESSING = "processing"
        const val MOOD_BUSY = "busy"
        const val MOOD_NETWORK_ERROR = "network.error"
        const val MOOD_EXCITING = "exciting"
        const val MOOD_ANGER = "anger"
        const val MOOD_SADNESS = "sadness"
        const val MOOD_JOY = "joy"
        const val MOOD_SURPRISE = "surprise"
    }

    @get:RuntimeMethodMarker
    var token: String? = null
    var text: String? = null
    var outputSpeaker: String? = null
    var mood: String? = null
    var action: String? = null
    var format: String? = null

    /**
     * Gson reads and writes this field under the JSON key "hasWuw" instead of the property name.
     */
    @field:SerializedName("hasWuw")
    var hasWakeWord: Boolean = false
    @get:RuntimeMethodMarker
    var url: String? = null
}
