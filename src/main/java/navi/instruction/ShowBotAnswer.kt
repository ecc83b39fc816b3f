package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName as c_2

class ShowBotAnswer(
    @c_2("disp_msg") val dispMsg: String?
): InstructionHandler {
    override fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    ) {
        // Shows the message only when it is present; empty or null does nothing.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }


}
