package navi.instruction

import android.app.Activity
import app.map.model3.RichLocation
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName as c_2

data class ShowSearchResult(
    @c_2("rich_locations") val richLocations: List<RichLocation>,
    @c_2("keyword") val keyword: String?,
    @c_2("disp_msg") val dispMsg: String?
): InstructionHandler {


    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        // The message is optional; search results below are shown whether or not it exists.
        if (dispMsg.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }

        // Shows the results with the keyword as given, which may be null.
        view.showSearchResult(token, keyword, richLocations)
    }


}
