/*
 * Drives the media player bar by merging three flows into one immutable UI state and turning
 * button taps into transport-control calls. At construction it launches collectors in the given
 * scope: player Update events fill the text lines, media-type emissions set the source, and each
 * playback-state emission recomputes the play button's action and the skip buttons from the
 * controller's action bitmask. Click handlers read the current state to choose what to do, send a
 * tracking event, touch the hide timer and call the optional transport controls. Every update
 * replaces the state with a copy, so untouched fields keep their values.
 */
package app.mediaplayer

import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.navigation3.PlaybackControl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.player.state.MediaPlayerController
import app.player.state.PlayerViewState
import app.teltevio.track.AiCallTracker
import kakao.media.usecase.ListenMediaTypeUseCase

class MediaPlayerBarViewModel(
    val scope: CoroutineScope,
    internal val mediaPlayerManager: MediaPlayerController,
    private val listenMediaTypeUseCase: ListenMediaTypeUseCase
) {
    private val _uiState = MutableStateFlow(MediaPlayerBarUiState())
    val uiState: StateFlow<MediaPlayerBarUiState> = _uiState.asStateFlow()

    init {
        // Collectors start at construction and run for as long as the supplied scope lives.
        startObservers()
    }

    private fun observeMediaEvents() {
        scope.launch {
            mediaPlayerManager.event.collect { event ->
                if (event is PlayerViewState.Update) {
                    _uiState.value = _uiState.value.copy(
                        mediaTextMain = event.metadata.description.title?.toString(),
                        mediaTextSub = event.metadata.description.subtitle?.toString()
                    )
                }
            }
        }
    }

    private fun observePlaybackState() {
        scope.launch {
            // The emitted value is unused; actions and playing status are read from the controller
            // on each emission.
            mediaPlayerManager.mediaPlaybackState.collect {
                // With no actions the bitmask is 0, so both skip buttons are disabled and a
                // playing state maps to STOP.
                val actions = mediaPlayerManager.playbackStateActions ?: 0L
                val isEnabledSkipToNext = (actions and PlaybackStateCompat.ACTION_SKIP_TO_NEXT) != 0L
                val isEnabledSkipToPrev = (actions and PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS) != 0L

                // Example: playing with actions PAUSE and SKIP_TO_NEXT gives PAUSE, next enabled
                // and previous disabled.
                val newState = if (mediaPlayerManager.isPlaying()) {
                    if ((actions and PlaybackStateCompat.ACTION_PAUSE) != 0L) {
                        MediaPlayerState.PAUSE
                    } else {
                        MediaPlayerState.STOP
                    }
                } else {
                    MediaPlayerState.PLAY
                }
                _uiState.value = _uiState.value.copy(
                    mediaPlayerState = newState,
                    isEnabledPrev = isEnabledSkipToPrev,
                    isEnabledNext = isEnabledSkipToNext,
                )
            }
        }
    }

    private fun observeMediaType() {
        scope.launch {
            listenMediaTypeUseCase().collect { type ->
                _uiState.value = _uiState.value.copy(mediaType = type ?: return@collect)
            }
        }
    }

    private fun sendButtonEvent(btnType: PlaybackControl) {
        AiCallTracker.sendTelteVioPlayerButton(btnType)
    }

    fun stopMediaImmediately() {
        // The controller callback is released before the stop request is issued.
        mediaPlayerManager.releaseMediaControllerCallback()
        mediaPlayerManager.stopMediaImmediately()
    }

    private fun restartHideTimer() {
        // Reset comes before start, so the countdown begins again from its full length.
        mediaPlayerManager.resetMediaPlayerHideTimer()
        mediaPlayerManager.startMediaPlayerHideTimer()
    }

    internal fun onPrevButtonClick(controls: MediaControllerCompat.TransportControls?) {
        // Taps are ignored while the skip action is not offered; a null controls still restarts
        // the timer and sends the tracking event.
        if (_uiState.value.isEnabledPrev) {
            restartHideTimer()
            sendButtonEvent(PlaybackControl.PREV)
            controls?.skipToPrevious()
        }
    }

    internal fun onNextButtonClick(controls: MediaControllerCompat.TransportControls?) {
        if (_uiState.value.isEnabledNext) {
            restartHideTimer()
            sendButtonEvent(PlaybackControl.NEXT)
            controls?.skipToNext()
        }
    }

    internal fun onPlayButtonClick(controls: MediaControllerCompat.TransportControls?) {
        sendButtonEvent(PlaybackControl.PAUSE_OR_PLAY)
        // mediaPlayerState holds the action the button currently offers
        when (_uiState.value.mediaPlayerState) {
            MediaPlayerState.PLAY -> {
                // The state is flipped before the controller responds; the next playback-state
                // emission overwrites it with the controller's view.
                _uiState.value = _uiState.value.copy(mediaPlayerState = MediaPlayerState.PAUSE)
                FirebaseCrashlytics.getInstance().log("NaviTelteVioMediaPlayerView - TransportControls.play()")
                controls?.play()
                // This branch only resets the hide timer and does not start it again.
                mediaPlayerManager.resetMediaPlayerHideTimer()
            }

            MediaPlayerState.STOP -> {
                // The state is left unchanged here and is updated only by the playback-state
                // collector.
                controls?.stop()
            }

            MediaPlayerState.PAUSE -> {
                restartHideTimer()
                _uiState.value = _uiState.value.copy(mediaPlayerState = MediaPlayerState.PLAY)
                controls?.pause()
            }
        }
    }

    private fun startObservers() {
        observeMediaEvents()
        observeMediaType()
        observePlaybackState()
    }
}
