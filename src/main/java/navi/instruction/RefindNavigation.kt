/*
 * Handles a re-route instruction carrying a route option, showing only its reply text to the user.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

data class RefindNavigation(
    @SerializedName("route_opt") val routeOpt: Int?,
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {

    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // Null and empty messages are both skipped.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }


}
