/*
 * Holds the body of an activation message. Its type is one of the companion's string constants,
 * and it may carry a token and a bot id. Gson fills the payload from the JSON key "body", and that
 * payload may hold wake-word detection scores.
 */
package com.kakao.i.message

import androidx.annotation.Keep

import app.launch.RuntimeMethodMarker
import com.google.gson.annotations.SerializedName

@Keep
class ActivatorBody : DefaultBody() {

    companion object {
        const val TYPE_DICTATION = "DICTATION"
        const val TYPE_DICTATION_BATCH = "DICTATION_BATCH"
        const val TYPE_WAKEWORD = "WAKEWORD"
        const val TYPE_EXPECT_CONTINUE = "EXPECT_CONTINUE"
        const val TYPE_EXPECT_REPLY = "EXPECT_REPLY"
        const val TYPE_BUTTON_TAP = "BUTTON_TAP"
        const val TYPE_DUMMY = "__unused__"
    }

    @get:RuntimeMethodMarker
    var type: String? = null

    @SerializedName("body")
    var payload: Payload? = null

    var token: String? = null
    var botId: String? = null

    class Payload : DefaultBody() {
        var wakeWordDetection: WakeWordDetection? = null
    }

    class WakeWordDetection : DefaultBody() {
        var reliability: Float = 0f
        var sensitivity: Float = 0f
        var reliableThreshold: Float = 0f
    }

    /**
     * True only when type is WAKEWORD or BUTTON_TAP; a null type or any other value, such as
     * DICTATION, gives false.
     */
    val isLocalType: Boolean
        get() = type == TYPE_WAKEWORD || type == TYPE_BUTTON_TAP
}
