package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName as JsonName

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
