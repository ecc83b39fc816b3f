/*
 * Handles a volume instruction: shows optional reply text, then opens the volume control in the
 * view.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

class ShowVolumeControl(
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {

    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        if (dispMsg.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }

        // Shown whether or not a message was displayed.
        view.showVolumeControl()
    }


}
