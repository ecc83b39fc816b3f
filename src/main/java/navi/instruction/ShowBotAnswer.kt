/*
 * Shows the reply text of a bot-answer instruction in the assistant view.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

class ShowBotAnswer(
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {
    override fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    ) {
        // Nothing is shown when the message is null or empty.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }


}
