/*
 * Handles an instruction that only shows the bot's message; a null or empty message does nothing,
 * so the view is left untouched.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

class ShowNaviBotMessage(
    @SerializedName("disp_msg")
    val dispMsg: String?,
) : InstructionHandler {
    override fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    ) {
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
    }
}
