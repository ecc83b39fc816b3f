/*
 * Handles an instruction to start navigation: any bot message is shown first, then the destination
 * is shown to the user as a search result.
 */
package navi.instruction

import android.app.Activity
import app.map.model3.RichLocation
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

data class AskStartNavigation(
    @SerializedName("dest")
    val dest: RichLocation,
    @SerializedName("route_opt")
    val routeOpt: Int?,
    @SerializedName("via_list")
    val viaList: Array<RichLocation>?,
    @SerializedName("disp_msg")
    val dispMsg: String?
) : InstructionHandler {
    override fun handleInstruction(
        token: String,
        activity: Activity,
        view: VoiceAssistantView
    ) {
        if (!dispMsg.isNullOrEmpty()) {
            view.showNaviBotAnswer(dispMsg)
        }
        // The token from the enclosing Instruction is passed along, the second argument is null,
        // and the result list holds only the destination.
        view.showSearchResult(token, null, listOf(dest))
    }
}

/** The payload of the AskStartNavigation instruction, under the name its handler reads it by. */
typealias StartNavigationInstruction = AskStartNavigation
