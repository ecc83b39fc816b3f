/*
 * Turns player state events from the media player controller into UI state and one-shot actions
 * for the TelteVio media player. The StateFlow of UI state (visibility, floating-button padding,
 * normal or floating mode) is fed by two collectors started in init. Player events are handled
 * only while a caller collects observeEvent. Each event either sets the controller's visibility,
 * changes the mode, emits an action, or sends a new state back to the controller. Whether the
 * player folds or hides depends on guidance status and on whether the TelteVio view is showing.
 */
package com.brisavik.navi.lib.teltevio.presentation.mediaplayer

import app.navi.instruction.TelteVioStateHolder as ActivityDelegateBinder
import navi.usecase.IsDrivingUseCase
import navi.usecase.TrackingDisplayUseCase
import teltevio.TelteVioManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kakao.media.usecase.IsMusicPlayingUseCase
import app.navigation3.PageKey
import playback.source.PlaybackSource
import app.player.state.MediaPlayerController
import app.player.state.PlayerViewState

class MediaPlayerViewModel(
    val viewModelScope: CoroutineScope,
    internal val mediaPlayerManager: MediaPlayerController,
    private val getIsGuidingUseCase: IsDrivingUseCase,
    private val getTrackingDisplayUseCase: TrackingDisplayUseCase,
    private val getIsMusicPlayingUseCase: IsMusicPlayingUseCase,
) {
    /**
     * Last source seen in an Update event; null until the first Update arrives, so the first
     * Update always switches the mode to NORMAL.
     */
    private var playbackSource: PlaybackSource? = null

    private val mutableUiState = MutableStateFlow(TeltevioMediaPlayerUiState())
    val uiState: StateFlow<TeltevioMediaPlayerUiState> = mutableUiState.asStateFlow()

    /**
     * No replay or extra buffer: with no subscribers an emitted action is dropped, and with
     * subscribers emit suspends until each one has received it.
     */
    private val mutableEvent = MutableSharedFlow<MediaPlayerAction>()
    val event: SharedFlow<MediaPlayerAction> = mutableEvent.asSharedFlow()

    // region Private Methods

    private fun showIfMusicPlaying() {
        // Does nothing unless music is playing. Visibility is set before hideMediaPlayer, which
        // acts only while mediaPlayerManager.visible is true; the hide timer is then reset.
        if (isMusicPlaying()) {
            mediaPlayerManager.setTeltevioMediaPlayerVisible(true)
            hideMediaPlayer(hideAnimation = false)
            mediaPlayerManager.resetMediaPlayerHideTimer()
        }
    }

    private fun hideMediaPlayer(hideAnimation: Boolean) {
        // When the player is not visible, no fold or hide state is sent.
        if (mediaPlayerManager.visible.value) {
            viewModelScope.launch {
                // While guiding, the player always folds without animation; otherwise it folds
                // when the TelteVio view is not showing, and hides only when it is.
                val state = when {
                    isGuiding() -> PlayerViewState.Fold(animation = false)
                    isNaviTelteVioShowing().not() -> PlayerViewState.Fold(animation = hideAnimation)
                    else -> PlayerViewState.Hide(animation = hideAnimation)
                }
                mediaPlayerManager.setMediaPlayerEvent(state)
            }
        }
    }

    private fun isGuiding(): Boolean = getIsGuidingUseCase()

    private fun isMusicPlaying(): Boolean = getIsMusicPlayingUseCase()

    /**
     * False when no activity delegate is bound or the delegate has no view.
     */
    private fun isNaviTelteVioShowing(): Boolean =
        ActivityDelegateBinder.boundActivityDelegate?.view?.isShowing() ?: false

    private fun collectFloatingButtonPadding() {
        viewModelScope.launch {
            mediaPlayerManager.hasFloatingButtonPaddingFlow
                .collect { hasFloatingButtonPaddingFlow ->
                    mutableUiState.value = mutableUiState.value.copy(
                        hasFloatingButtonPadding = hasFloatingButtonPaddingFlow
                    )
                }
        }
    }

    private fun collectMediaPlayerVisible() {
        viewModelScope.launch {
            // The UI counts as visible only when both flows are true; for example, visible true
            // with visibleOnPage false gives visible false. Each combined value is also logged.
            combine(
                mediaPlayerManager.visible,
                mediaPlayerManager.visibleOnPage
            ) { isVisible, forShow ->
                isVisible && forShow
            }.collect { visible ->
                mutableUiState.value = mutableUiState.value.copy(
                    visible = visible
                )
                TelteVioManager.uploadLog("Teltevio MediaPlayerVisible : $visible")
            }
        }
    }

    /**
     * The default hide delay is read from mediaTime on each call. The timer is reset at once,
     * before the PrepareToShow state is launched.
     */
    private fun sendPrepareToShow(
        showPauseBtn: Boolean = false,
        playerHideDelay: Long = mediaPlayerManager.mediaTime,
        animation: Boolean = true,
        showMediaPlayerBar: Boolean = false
    ) {
        mediaPlayerManager.resetMediaPlayerHideTimer()
        viewModelScope.launch {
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
     * Show is sent from a launched coroutine, while visibility and the hide timer are set right
     * away, so the timer may start before the Show state is delivered.
     */
    private fun showMediaPlayer(playerHideDelay: Long, animation: Boolean) {
        viewModelScope.launch {
            mediaPlayerManager.setMediaPlayerEvent(PlayerViewState.Show(animation = animation))
        }
        mediaPlayerManager.setTeltevioMediaPlayerVisible(true)
        startMediaPlayerHideTimer(playerHideDelay)
    }

    private fun preparePlayer(isCalledByUser: Boolean = true) {
        viewModelScope.launch {
            mediaPlayerManager.prepareMediaPlayer(isCalledByUser)
        }
    }

    // endregion

    fun onFloatingButtonClick() {
        mutableUiState.value = mutableUiState.value.copy(
            mode = TeltevioMediaPlayerUiState.PlayerMode.NORMAL
        )
        preparePlayer()
    }

    /**
     * The default delay is read from mediaTime on each call, not fixed at construction.
     */
    internal fun startMediaPlayerHideTimer(delayMillis: Long = mediaPlayerManager.mediaTime) {
        mediaPlayerManager.startMediaPlayerHideTimer(delayMillis)
    }

    /**
     * True only when the tracked display equals SEARCH_KEYWORD.
     */
    internal fun isSearchScreen(): Boolean =
        getTrackingDisplayUseCase() == PageKey.SEARCH_KEYWORD

    /**
     * run only orders the two calls: the controller callback is added first, then the player is
     * shown. The result of addMediaControllerCallback is not used.
     */
    internal fun completePrepareToShow(playerHideDelay: Long, animation: Boolean): Unit =
        TelteVioManager.addMediaControllerCallback().run {
            showMediaPlayer(playerHideDelay, animation)
        }

    /**
     * Both collectors start at construction and run until viewModelScope is cancelled.
     */
    init {
        collectMediaPlayerVisible()
        collectFloatingButtonPadding()
    }

    /**
     * Suspends for as long as the controller's event flow is collected, so the caller must launch
     * it in its own coroutine. Branches that emit actions wait for subscribers of event.
     */
    internal suspend fun observeEvent() {
        mediaPlayerManager.event.collect { state ->
            when (state) {
                is PlayerViewState.Prepare -> sendPrepareToShow(animation = state.animation)
                is PlayerViewState.PrepareToShow -> {
                    mediaPlayerManager.resetMediaPlayerHideTimer()
                    // The mode switches to NORMAL only when the bar is requested; otherwise it
                    // stays as it is.
                    if (state.showMediaPlayerBar) {
                        mutableUiState.value = mutableUiState.value.copy(
                            mode = TeltevioMediaPlayerUiState.PlayerMode.NORMAL
                        )
                    }
                    // showMediaPlayerBar is not forwarded; it only affects the mode above.
                    mutableEvent.emit(
                        MediaPlayerAction.Prepare(
                            showPauseBtn = state.showPauseBtn,
                            playerHideDelay = state.playerHideDelay,
                            animation = state.animation
                        )
                    )
                }
                is PlayerViewState.Show -> mediaPlayerManager.setTeltevioMediaPlayerVisible(true)
                is PlayerViewState.Hide -> mediaPlayerManager.setTeltevioMediaPlayerVisible(false)
                // Idle shows the player only when music is playing.
                PlayerViewState.Idle -> showIfMusicPlaying()
                is PlayerViewState.Fold -> {
                    // Fold keeps the player visible and switches it to floating mode.
                    mediaPlayerManager.setTeltevioMediaPlayerVisible(true)
                    mutableUiState.value = mutableUiState.value.copy(
                        mode = TeltevioMediaPlayerUiState.PlayerMode.FLOATING
                    )
                }
                is PlayerViewState.HideOrFold -> hideMediaPlayer(state.animation)
                // Reset becomes a Stop action for the UI.
                PlayerViewState.Reset -> mutableEvent.emit(MediaPlayerAction.Stop)
                is PlayerViewState.AddControllerCallback -> {
                    // Only showPauseBtn is passed on to the UI.
                    mutableEvent.emit(MediaPlayerAction.AddMediaController(state.showPauseBtn))
                }

                is PlayerViewState.Dismissed -> Unit

                is PlayerViewState.Update -> {

                    // Any source value other than "melon" counts as ETC. Example: melon then
                    // another source switches the mode to NORMAL once, and further updates from
                    // the same source leave the mode unchanged.
                    val isMelonSource = state.metadata.getString("Player.source") == "melon"
                    val currentSource = if (isMelonSource) {
                        PlaybackSource.MELON
                    } else {
                        PlaybackSource.ETC
                    }
                    if (playbackSource != currentSource) {
                        mutableUiState.value = mutableUiState.value.copy(
                            mode = TeltevioMediaPlayerUiState.PlayerMode.NORMAL
                        )
                        playbackSource = currentSource
                    }

                    // Every Update restarts the controller's hide timer, whether or not the source
                    // changed.
                    mediaPlayerManager.startMediaPlayerHideTimer()
                }
            }
        }
    }
}
