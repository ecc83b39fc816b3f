package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

//단순히 응답 String만을 전달 받는 Instruction을 처리하기 위한 class
class ShowBotMessage(
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {
    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // Null gives a null comparison result, so only a non-empty message is shown.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }


}
