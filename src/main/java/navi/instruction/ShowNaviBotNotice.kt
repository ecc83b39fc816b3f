/*
 * Handles a notice instruction the same way as a plain bot message: the text is shown as a bot
 * answer, and null or empty text is ignored.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

class ShowNaviBotNotice(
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
