/*
 * Gson-mapped instruction whose disp_msg text is shown as a bot answer in the voice assistant
 * view, skipped when null or empty.
 */
package navi.instruction

import android.app.Activity
import com.google.gson.annotations.SerializedName
import li0.VoiceAssistantView

class BotMessageInstruction(
    @SerializedName("disp_msg") val dispMsg: String?
) : InstructionHandler {
    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
    }
}
