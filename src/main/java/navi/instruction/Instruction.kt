/*
 * Pairs an instruction token with its typed payload; handle runs the payload's handler with that
 * token, the activity and the view.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

data class Instruction<T : InstructionHandler>(
    @SerializedName("token")
    val token: String,
    @SerializedName("data")
    val data: T,
) {
    fun handle(
        activity: Activity,
        view: VoiceAssistantView
    ) {
        data.handleInstruction(token, activity, view)
    }
}
