package app.home.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.LiveData as o0_2
import androidx.lifecycle.MutableLiveData as t0_2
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

    val teltevioBtnClickEvent: o0_2<Event2<ReferrerType>> = t0_2()
    val searchBarClickEvent: o0_2<Event2<Any>> = t0_2()

    val teltevioIconState: o0_2<MediaKind> = t0_2(MediaKind.NONE)

    init {
        // Keep the icon in step with the current media playback source.
        viewModelScope.launch {
            // Collection runs in viewModelScope, so it stops when the view model is cleared. Each
            // emitted source replaces the icon state.
            telteVioManager.listenMediaState().collect {
                teltevioIconState.updatePost(it.toIconState())
            }
        }
    }

    /**
     * Only two sources get their own icon. Any other value, including none, maps to NONE.
     */
    private fun PlaybackSourceWithNone.toIconState(): MediaKind {
        return when (this) {
            PlaybackSourceWithNone.MELON -> MediaKind.MELON
            PlaybackSourceWithNone.ETC -> MediaKind.MEDIA
            else -> MediaKind.NONE
        }
    }

    fun goSearchScreen() {
        searchBarClickEvent.updatePostEvent(Any())
    }

    @JvmOverloads
    fun teltevioBtnClicked(entryType: ReferrerType = ReferrerType.MIC_BUTTON) {
        teltevioBtnClickEvent.updatePostEvent(entryType)
    }
}
