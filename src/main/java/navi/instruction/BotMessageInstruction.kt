package navi.instruction

import android.app.Activity
import com.google.gson.annotations.SerializedName as c_2
import li0.VoiceAssistantView

class BotMessageInstruction(
    @c_2("disp_msg") val dispMsg: String?
) : InstructionHandler {
    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // A null or empty disp_msg leaves the view untouched, so no blank answer is shown.
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
    }
}
