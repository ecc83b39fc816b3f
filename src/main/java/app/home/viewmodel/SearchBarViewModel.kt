/*
 * Turns search bar and voice button taps into one-shot events, and maps the playback source
 * reported by the voice assistant manager to an icon state. The collector runs in viewModelScope,
 * so it stops when the view model is cleared.
 */
package app.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.home2.MediaKind
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.res4.TelteVioManager as VoiceAssistantManager
import teltevio.referrer.ReferrerType
import kotlinx.coroutines.launch
import playback.source.PlaybackSourceWithNone

class SearchBarViewModel(
    telteVioManager: VoiceAssistantManager,
) : ViewModel(), LiveDataHelper {

    /**
     * Declared as MutableLiveData but exposed read-only. Only the helper extensions in this class
     * push values into it.
     */
    val teltevioBtnClickEvent: LiveData<Event2<ReferrerType>> = MutableLiveData()
    val searchBarClickEvent: LiveData<Event2<Any>> = MutableLiveData()

    /**
     * Stays NONE until the manager's flow emits its first value.
     */
    val teltevioIconState: LiveData<MediaKind> = MutableLiveData(MediaKind.NONE)

    init {
        // Keep the icon in step with the current media playback source.
        viewModelScope.launch {
            telteVioManager.listenMediaState().collect {
                teltevioIconState.updatePost(it.toIconState())
            }
        }
    }

    /**
     * MELON maps to MELON and ETC maps to MEDIA. Every other source, including the "none" case,
     * hides the icon as NONE.
     */
    private fun PlaybackSourceWithNone.toIconState(): MediaKind {
        return when (this) {
            PlaybackSourceWithNone.MELON -> MediaKind.MELON
            PlaybackSourceWithNone.ETC -> MediaKind.MEDIA
            else -> MediaKind.NONE
        }
    }

    fun goSearchScreen() {
        // A new Any() is created on each tap, so every click carries a distinct payload.
        searchBarClickEvent.updatePostEvent(Any())
    }

    /**
     * Generates a no-argument overload for Java callers, which falls back to MIC_BUTTON.
     */
    @JvmOverloads
    fun teltevioBtnClicked(entryType: ReferrerType = ReferrerType.MIC_BUTTON) {
        teltevioBtnClickEvent.updatePostEvent(entryType)
    }
}
