package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import json.JsonName

/**
 * The token travels beside the payload and is handed to it on each handle call.
 */
data class Instruction<T : InstructionHandler>(
    @JsonName("token")
    val token: String,
    @JsonName("data")
    val data: T,
) {
    fun handle(
        activity: Activity,
        view: VoiceAssistantView
    ) {
        data.handleInstruction(token, activity, view)
    }
}
