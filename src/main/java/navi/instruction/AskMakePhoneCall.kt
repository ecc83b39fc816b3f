/*
 * Handles an instruction asking the user to place a call: any bot message is shown first, then the
 * view asks the user to confirm calling the given name and number.
 */
package navi.instruction

import android.app.Activity
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

data class AskMakePhoneCall(
    @SerializedName("dest_name")
    val name: String?,
    @SerializedName("phone_num")
    val phoneNumber: String?,
    @SerializedName("disp_msg")
    val dispMsg: String?,
) : InstructionHandler {
    override fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    ) {
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
        // A null name or number becomes an empty string, so the confirmation is shown even when
        // the payload leaves them out.
        view.showCallConfirm(name.orEmpty(), phoneNumber.orEmpty())
    }
}

/** The payload of the AskMakePhoneCall instruction, under the name its handler reads it by. */
typealias MakePhoneCallInstruction = AskMakePhoneCall
