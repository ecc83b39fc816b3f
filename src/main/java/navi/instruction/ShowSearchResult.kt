/*
 * Handles a search-result instruction by showing optional reply text, then passing the token,
 * keyword and locations to the view.
 */
package navi.instruction

import android.app.Activity
import app.map.model3.RichLocation
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName

data class ShowSearchResult(
    @SerializedName("rich_locations") val richLocations: List<RichLocation>,
    @SerializedName("keyword") val keyword: String?,
    @SerializedName("disp_msg") val dispMsg: String?
): InstructionHandler {


    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        if (dispMsg.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }

        // Runs even without a message; the keyword may be null.
        view.showSearchResult(token, keyword, richLocations)
    }


}
