/*
 * Handles a phone-call instruction by showing any reply text and then opening the dialer for the
 * given number.
 */
package navi.instruction

import android.app.Activity
import android.content.Intent
import android.net.Uri
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

data class MakePhoneCall(
    @SerializedName("phone_num") val phoneNum: String?,
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {

    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        if (dispMsg?.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }

        val intent = Intent(Intent.ACTION_DIAL).apply {
            // ACTION_DIAL only fills in the dialer; a null number becomes an empty tel: URI.
            data = Uri.parse("tel:${phoneNum.orEmpty()}")
        }
        activity.startActivity(intent)
    }


}
