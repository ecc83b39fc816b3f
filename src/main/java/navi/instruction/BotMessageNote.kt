package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

//단순히 응답 String만을 전달 받는 Instruction을 처리하기 위한 class
class BotMessageNote(
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {
    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // The message is shown only when it is non-null and has at least one character.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }


}
