/*
 * Handles a night-mode instruction by showing its reply text.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

class NightMode(
    @SerializedName("on_night_mode") val onNightMode: Boolean = false,
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {
    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // Null or empty text makes the check yield null or true, so nothing is shown.
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }
    }

}
