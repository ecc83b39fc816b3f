/*
 * Handles an instruction to switch the navigation voice. Any bot message is shown first, then a
 * background coroutine downloads the voice content by its id and selects it. handleInstruction
 * returns before the download ends, and dlcContentInfo is set from that coroutine only once
 * content with a file path arrives.
 */
package navi.instruction

import android.app.Activity
import teltevio.TelteVioManager as VoiceAgentManager
import li0.VoiceAssistantView
import dlc.DlcContentInfo
import com.google.gson.annotations.SerializedName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import timber.log.Timber

data class ChangeNaviVoice(
    @SerializedName("dlc_id")
    val dlcId: String?,
    @SerializedName("download_url")
    val url: String?,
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
        // A new scope on Dispatchers.Default is made on each call, so the activity's lifecycle
        // does not cancel this work.
        CoroutineScope(Dispatchers.Default).launch {
            // Any exception while awaiting the Rx download is logged and turned into null, so a
            // failed download selects nothing.
            val contentInfo = try {
                // A null dlcId is sent as an empty string.
                VoiceAgentManager.delegate.downloadDlcContentUseCase(dlcId.orEmpty()).await()
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            contentInfo?.also {
                // Only a downloaded content with a file is selected
                if (it.filePath.isNotEmpty()) {
                    dlcContentInfo = it
                    VoiceAgentManager.delegate.selectDlContentUseCase(it)
                }
            }
        }
    }

    /**
     * Written from the background coroutine; it stays null until a download with a non-empty file
     * path succeeds.
     */
    var dlcContentInfo: DlcContentInfo? = null
}

/** The payload of the ChangeNaviVoice instruction, under the name its handler reads it by. */
typealias ChangeNaviVoiceInstruction = ChangeNaviVoice
