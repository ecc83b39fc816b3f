package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName as c_2

data class RefindNavigation(
    @c_2("route_opt") val routeOpt: Int?,
    @c_2("disp_msg") val dispMsg: String?
): InstructionHandler {

    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // Only shows the message when it is present and not empty; nothing else happens.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }


}
