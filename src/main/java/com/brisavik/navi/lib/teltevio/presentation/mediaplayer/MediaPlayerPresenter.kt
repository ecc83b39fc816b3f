/*
 * Connects a MediaPlayerController to a mini media player's UI state and one-shot actions, driven
 * by player events and by the drive view's PointerSource. Construction hides the player, then
 * starts three collectors on scope: one copies the controller's visible flag into uiState, one
 * turns each PlayerViewState into a MediaPlayerAction on event, and one reacts to drive view
 * changes. Showing takes two steps. showMediaPlayer posts PrepareToShow to the controller, and
 * when that event comes back the presenter emits Prepare. completePrepareToShow then posts Show,
 * sets the player visible and starts the hide timer.
 */
package com.brisavik.navi.lib.teltevio.presentation.mediaplayer

import assistant.AssistantManager
import navi.usecase.DriveViewStateUseCase
import navi.usecase.ListenDriveViewStateUseCase
import navi.usecase.TrackingDisplayUseCase
import app.map.model3.PointerSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kakao.media.usecase.GetMediaTypeUseCase
import kakao.media.usecase.IsMusicPlayingUseCase
import playback.source.PlaybackSource
import app.player.state.MediaPlayerController
import app.player.state.PlayerViewState
import app.teltevio.track.AiCallTracker
import app.navigation3.PageKey
import app.navigation3.PlaybackControl
import com.brisavik.navi.lib.teltevio.presentation.mediaplayer.TeltevioMediaPlayerUiState as MediaPlayerUiState

class MediaPlayerPresenter(
    val scope: CoroutineScope,
    internal val mediaPlayerManager: MediaPlayerController,
    private val getMediaTypeUseCase: GetMediaTypeUseCase,
    private val getTrackingDisplayUseCase: TrackingDisplayUseCase,
    private val getDriveViewStateUseCase: DriveViewStateUseCase,
    private val listenDriveViewStateUseCase: ListenDriveViewStateUseCase,
    private val getIsMusicPlayingUseCase: IsMusicPlayingUseCase
) {

    /**
     * In this class only the visible field of the state is ever changed, and only from the
     * controller's visible flow.
     */
    private val mutableUiState = MutableStateFlow(MediaPlayerUiState())
    val uiState: StateFlow<MediaPlayerUiState> = mutableUiState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects event is dropped, and an
     * emit waits for all current collectors to take it.
     */
    private val mutableEvent = MutableSharedFlow<MediaPlayerAction>()
    val event = mutableEvent.asSharedFlow()

    /**
     * Visibility is turned off before the collectors start, so the first visible value copied into
     * uiState reflects that reset.
     */
    init {
        mediaPlayerManager.setTeltevioMediaPlayerVisible(false)
        startObserving()
    }

    internal fun isMusicPlaying(): Boolean = getIsMusicPlayingUseCase()

    private fun observeMediaPlayerEvents() {
        scope.launch {
            mediaPlayerManager.event.collect { event ->
                when (event) {
                    is PlayerViewState.Prepare -> {
                        // Prepare goes back through showMediaPlayer, which posts PrepareToShow
                        // with the controller's mediaTime as hide delay. That reaches the
                        // PrepareToShow branch below on a later pass.
                        showMediaPlayer(
                            showPauseBtn = false,
                            playerHideDelay = mediaPlayerManager.mediaTime,
                            animation = event.animation,
                            showMediaPlayerBar = false
                        )
                    }
                    is PlayerViewState.PrepareToShow -> {
                        // Clears any running hide timer before the UI starts preparing, so an
                        // older timer cannot hide the player mid-show.
                        resetMediaPlayerHideTimer()
                        mutableEvent.emit(
                            MediaPlayerAction.Prepare(
                                showPauseBtn = event.showPauseBtn,
                                playerHideDelay = event.playerHideDelay,
                                animation = event.animation
                            )
                        )
                    }
                    is PlayerViewState.AddControllerCallback -> {
                        mutableEvent.emit(
                            MediaPlayerAction.AddMediaController(event.showPauseBtn)
                        )
                    }
                    is PlayerViewState.Show -> {
                        mutableEvent.emit(MediaPlayerAction.Show(event.animation))
                    }
                    is PlayerViewState.Hide -> {
                        mutableEvent.emit(MediaPlayerAction.Hide(event.animation))
                    }
                    is PlayerViewState.HideOrFold -> {
                        // HideOrFold emits nothing itself. refreshDriveViewState decides: if the
                        // player is visible, TOUCH with music playing shows it again with no time
                        // limit, and NORMAL hides it.
                        refreshDriveViewState()
                    }
                    is PlayerViewState.Fold -> {
                        mutableEvent.emit(MediaPlayerAction.Fold(event.animation))
                    }
                    is PlayerViewState.Update -> {
                        mutableEvent.emit(MediaPlayerAction.UpdatePlayer(event.metadata))
                    }
                    is PlayerViewState.Idle -> {
                        // do nothing
                    }
                    PlayerViewState.Dismissed -> {
                        mutableEvent.emit(MediaPlayerAction.Dismiss)
                    }
                    PlayerViewState.Reset -> {
                        mutableEvent.emit(MediaPlayerAction.Stop)
                    }
                }
            }
        }
    }

    private fun observeDriveViewState() {
        scope.launch {
            // handleDriveViewState does not suspend, so collectLatest does not cut it short and
            // each delivered value is handled in full.
            listenDriveViewStateUseCase().collectLatest {
                handleDriveViewState(it)
            }
        }
    }

    private fun getCurrentDriveViewState(): PointerSource {
        return getDriveViewStateUseCase()
    }

    private fun observeVisibleState() {
        scope.launch {
            mediaPlayerManager.visible.collect { visible ->
                mutableUiState.value = mutableUiState.value.copy(visible = visible)
                AssistantManager.uploadLog("Teltevio MediaPlayerVisible : $visible")
            }
        }
    }

    /**
     * TOUCH shows the player only while music plays, with showForeverMillis as delay and no
     * animation. NORMAL hides it only if it is currently visible. Every other pointer source is
     * ignored.
     */
    internal fun handleDriveViewState(driveViewState: PointerSource) {
        when (driveViewState) {
            PointerSource.TOUCH -> {
                if (isMusicPlaying()) {
                    showMediaPlayer(
                        showPauseBtn = false,
                        playerHideDelay = mediaPlayerManager.showForeverMillis,
                        animation = false,
                        showMediaPlayerBar = false
                    )
                }
            }

            PointerSource.NORMAL -> {
                if (mediaPlayerManager.visible.value) setTeltevioMediaPlayerVisible(false)
            }
            else -> {
                // do nothing
            }
        }
    }

    private fun refreshDriveViewState() {
        // When the player is not visible, the drive view state is not read at all.
        if (mediaPlayerManager.visible.value) {
            val driveViewState = getCurrentDriveViewState()
            handleDriveViewState(driveViewState)
        }
    }

    internal fun showMediaPlayer(
        showPauseBtn: Boolean,
        playerHideDelay: Long,
        animation: Boolean,
        showMediaPlayerBar: Boolean,
    ) {
        // The timer reset runs at once on the caller's thread. The PrepareToShow post runs later
        // in a coroutine.
        resetMediaPlayerHideTimer()
        scope.launch {
            mediaPlayerManager.setMediaPlayerEvent(
                PlayerViewState.PrepareToShow(
                    showPauseBtn = showPauseBtn,
                    playerHideDelay = playerHideDelay,
                    animation = animation,
                    showMediaPlayerBar = showMediaPlayerBar
                )
            )
        }
    }

    /**
     * Show is posted in a coroutine, but visibility and the hide timer are set right away, so the
     * visible flag can change before the Show event reaches the controller.
     */
    private fun completeShow(playerHideDelay: Long, animation: Boolean) {
        scope.launch {
            mediaPlayerManager.setMediaPlayerEvent(
                PlayerViewState.Show(
                    animation = animation
                )
            )
        }
        setTeltevioMediaPlayerVisible(true)
        startMediaPlayerHideTimer(playerHideDelay)
    }

    internal fun completePrepareToShow(playerHideDelay: Long, animation: Boolean) {
        // The assistant's media controller callback is added before the player is shown.
        AssistantManager.addMediaControllerCallback()
        completeShow(playerHideDelay, animation)
    }

    private fun startObserving() {
        observeVisibleState()
        observeMediaPlayerEvents()
        observeDriveViewState()
    }

    internal fun setTeltevioMediaPlayerVisible(visible: Boolean) = mediaPlayerManager.setTeltevioMediaPlayerVisible(visible)

    fun stopMediaImmediately() {
        // The controller callback is released before playback stops.
        mediaPlayerManager.releaseMediaControllerCallback()
        mediaPlayerManager.stopMediaImmediately()
    }

    val mediaType: PlaybackSource get() = getMediaTypeUseCase()

    /**
     * True only when the tracked display key equals PageKey.SEARCH_KEYWORD.
     */
    internal fun isSearchScreen(): Boolean = getTrackingDisplayUseCase() == PageKey.SEARCH_KEYWORD

    /**
     * Same conditions as the TOUCH branch of handleDriveViewState, but it reads the current drive
     * view state directly and shows the player with animation.
     */
    fun showMediaPlayerOnConfigurationChanged() {
        if(isMusicPlaying() && getCurrentDriveViewState() == PointerSource.TOUCH) {
            showMediaPlayer(
                showPauseBtn = false,
                playerHideDelay = mediaPlayerManager.showForeverMillis,
                animation = true,
                showMediaPlayerBar = false
            )
        }
    }

    fun onClickMediaButton() {
        // A button press clears the running hide timer and starts a new one through the
        // controller's no-argument call, so the player stays up a while after each press.
        resetMediaPlayerHideTimer()
        mediaPlayerManager.startMediaPlayerHideTimer()
    }

    internal fun trackTelteVioPlayerButton(btnType: PlaybackControl) = AiCallTracker.sendTelteVioPlayerButton(btnType)

    /**
     * Without an argument the delay is the controller's mediaTime, the same delay the Prepare
     * branch uses.
     */
    internal fun startMediaPlayerHideTimer(delay: Long = mediaPlayerManager.mediaTime) =
        mediaPlayerManager.startMediaPlayerHideTimer(delay)

    fun resetMediaPlayerHideTimer() = mediaPlayerManager.resetMediaPlayerHideTimer()

}
