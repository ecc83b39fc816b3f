package instruction

import android.app.Activity
import li0.VoiceAssistantView
import navi.instruction.InstructionHandler
import com.google.gson.annotations.SerializedName

/** The payload of GoSafeMode: like NightMode, it shows the assistant's message when one is given. */
class SafeModeInstruction(
    @SerializedName("disp_msg") val dispMsg: String?
) : InstructionHandler {
    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
    }
}
