/*
 * Shows any reply text for a start-navigation instruction, records its destination through the
 * assistant manager's delegate and starts driving. What runs after recording depends on the
 * current activity: a drive screen stops there, the base screen starts the drive and any other
 * screen gets a toast.
 */
package navi.instruction

import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.res4.StringRes
import teltevio.TelteVioManager as VoiceAssistantManager
import app.map.model3.RichLocation
import app.toast.showToast
import li0.VoiceAssistantView
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.launch

data class StartNavigation(
    @SerializedName("dest") val dest: RichLocation? = null,
    @SerializedName("route_opt") val routeOpt: Int? = null,
    @SerializedName("via_list") val viaList: Array<RichLocation>? = null,
    @SerializedName("disp_msg") val dispMsg: String? = null
): InstructionHandler {

    private fun startDrive(activity: Activity, dest: RichLocation, viaList: List<RichLocation>) {
        VoiceAssistantManager.delegate.processStartDrive(activity, dest, viaList)
    }

    private suspend fun saveDestination(richLocation: RichLocation) {
        VoiceAssistantManager.delegate.saveRecentDestination(richLocation)
    }

    private suspend fun saveSearchKeyword(searchKeyword: String) {
        VoiceAssistantManager.delegate.saveRecentSearchKeyword(searchKeyword)
    }

    override fun handleInstruction(token: String, activity: Activity, view: VoiceAssistantView) {
        if (dispMsg.isNullOrEmpty() == false) {
            view.showNaviBotAnswer(dispMsg)
        }

        dest?.let { e ->
            if (e.name.isNullOrBlank()) {
                // A missing or blank name stops all work, since the name is saved as a search
                // keyword.
                return@let
            }

            VoiceAssistantManager.trackSearchVoice(
                GuideKeywordType.GUIDE_SAVED_KEYWORD)

            (activity as? AppCompatActivity)?.lifecycleScope?.launch {
                // Runs only if the activity is an AppCompatActivity; the keyword is saved before
                // the destination, and both may finish after the drive starts.
                saveSearchKeyword(e.name)
                saveDestination(e)
            }

            // Saving still happens on a drive screen; only the new drive is skipped.
            if (VoiceAssistantManager.delegate.isDriveActivity(activity)) {
                return@let
            }

            if (VoiceAssistantManager.delegate.isKNBaseActivity(activity)) {
                // Hiding the view and starting the drive are posted to the UI thread; a null via
                // list becomes empty.
                activity.runOnUiThread {
                    view.hide()
                    startDrive(activity, e, viaList?.toList() ?: emptyList())
                }
            } else {
                activity.showToast(StringRes.teltevio_msg_not_supported_feature_in_cur_screen,)
            }
        }
    }

    // Compares the via list by content; the display message is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as StartNavigation

        if (dest != other.dest) return false
        if (routeOpt != other.routeOpt) return false
        if (!viaList.contentEquals(other.viaList)) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: null dest, routeOpt 2 and null via list give 0, then 31*0+2 = 2, then 31*2+0 =
        // 62.
        var result = dest?.hashCode() ?: 0
        result = 31 * result + (routeOpt ?: 0)
        result = 31 * result + (viaList?.contentHashCode() ?: 0)
        return result
    }


}
