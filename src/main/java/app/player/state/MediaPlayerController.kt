/*
 * Turns media-session callbacks, playback-state changes and hide-timer expiries into
 * PlayerViewState events on one shared flow, and keeps StateFlows for visibility, page visibility,
 * playback state, callback registration and button padding. bind attaches a session-state
 * callback: session creation, metadata carrying a request id, and a pause while recognition is
 * idle each request showing the player, while session finish and stopped playback emit Reset. The
 * controller-backed getters return null until connect succeeds, and most of them report each null
 * read to Crashlytics. Most events are emitted from coroutines launched in the injected scope
 * rather than inline, so callers do not wait for them to be delivered.
 */
package app.player.state

import android.content.Context
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.dialog2.findActivity
import app.kakao.usecase.GetTelteVioState
import app.map.model3.PointerSource
import app.res4.TelteVioManager
import app.navi.instruction.TelteVioStateHolder as MediaSessionStateCache
import app.speech.RecognitionState
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.i.TelteVio
import com.kakao.i.mediasession.SessionStateChangeCallback
import com.brisavik.navi.lib.teltevio.util.TelteVioException
import kakao.media.usecase.IsMusicPlayingUseCase
import kakao.media.usecase.SetMediaPlayerStopTimerStateUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import navi.usecase.DriveViewStateUseCase
import navi.usecase.IsDrivingUseCase

/**
 * The use cases are called as functions on each read, so every check sees the current driving,
 * pointer, music and recognition state rather than a value captured at construction.
 */
public class MediaPlayerController(
    private val scope: CoroutineScope,
    private val getIsGuidingUseCase: IsDrivingUseCase,
    private val getDriveViewStateUseCase: DriveViewStateUseCase,
    private val getIsMusicPlayingUseCase: IsMusicPlayingUseCase,
    private val getTelteVioStateUseCase: GetTelteVioState,
    private val setMediaPlayerStopTimerStateUseCase: SetMediaPlayerStopTimerStateUseCase
) {
    /**
     * Set only by connect and cleared only by release; every getter below reads it fresh.
     */
    private var mediaController: MediaControllerCompat? = null

    private val visibleState = MutableStateFlow(false)
    public val visible: StateFlow<Boolean> = visibleState.asStateFlow()

    /**
     * No replay and no buffer: while nobody collects, an emitted event is dropped, and while
     * collectors exist, emit suspends until each one has received it.
     */
    private val mutableEvents = MutableSharedFlow<PlayerViewState>()
    public val event: SharedFlow<PlayerViewState> = mutableEvents.asSharedFlow()

    private val visibleOnPageState = MutableStateFlow(true)
    public val visibleOnPage: StateFlow<Boolean> = visibleOnPageState.asStateFlow()

    private val mutablePlaybackState = MutableStateFlow(PlaybackStateCompat.STATE_NONE)
    public val mediaPlaybackState: StateFlow<Int> = mutablePlaybackState.asStateFlow()

    /**
     * Emits when the media player hide timer has elapsed.
     * */
    private val showRequests = MutableSharedFlow<Unit>()
    /**
     * Sentinel meaning "never hide": mediaTime returns it for touch input, and
     * startMediaPlayerHideTimer returns early on it.
     */
    public val showForeverMillis: Long = -1L

    private val callbackRegisteredState = MutableStateFlow(false)
    public val mediaControllerCallbackState: StateFlow<Boolean> = callbackRegisteredState.asStateFlow()

    private val floatingButtonPaddingState = MutableStateFlow(false)
    public val hasFloatingButtonPaddingFlow: StateFlow<Boolean> = floatingButtonPaddingState.asStateFlow()

    /**
     * Each read while null records a separate non-fatal exception, so repeated reads before
     * connect log repeatedly.
     */
    internal val mediaControllerCompat: MediaControllerCompat?
        get() = mediaController.also { if (it == null) log() }

    internal val metadata: MediaMetadataCompat?
        get() = mediaController?.metadata.also { if (it == null) log() }

    internal val transportControls: MediaControllerCompat.TransportControls?
        get() = mediaController?.transportControls.also { if (it == null) log() }

    /**
     * Unlike the getters above, a null here is not logged.
     */
    internal val playbackStateActions: Long?
        get() = mediaController?.playbackState?.actions

    /**
     * Example: a TOUCH pointer source gives -1, so the player stays shown; any other source gives
     * 7000 ms.
     */
    internal val mediaTime: Long
        get() = if (getDriveViewStateUseCase() == PointerSource.TOUCH) showForeverMillis else 7_000L

    private var hideTimerJob: Job? = null

    init {
        collectShowRequests()
    }

    /**
     * 미디어 플레이어 제한 시간마다 이벤트를 방출
     * */
    private fun collectShowRequests() {
        scope.launch {
            // collectLatest cancels a HideOrFold emit that is still suspended when a newer request
            // arrives, so a slow collector sees only the latest hide.
            showRequests.collectLatest { mutableEvents.emit(PlayerViewState.HideOrFold(animation = true)) }
        }
    }

    /**
     * Each read builds a new object, so the instance passed to unregister must be the one that was
     * registered, not a fresh read.
     */
    internal val mediaControllerCallback: MediaControllerCompat.Callback
        get() = object : MediaControllerCompat.Callback() {
            override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
                this@MediaPlayerController.onMetadataChanged(metadata)
            }

            override fun onPlaybackStateChanged(state: PlaybackStateCompat) {
                this@MediaPlayerController.onPlaybackStateChanged(state)
            }
        }

    public fun addMediaControllerCallback() {
        // This method does not set the flag itself; it changes only through
        // setMediaControllerCallbackState and onSessionFinished, so repeated calls before then
        // emit repeated events.
        if (!callbackRegisteredState.value) {
            scope.launch {
                mutableEvents.emit(
                    PlayerViewState.AddControllerCallback(
                        MediaSessionStateCache.mediaSessionPlaybackStateCache == PlaybackStateCompat.STATE_PLAYING
                    )
                )
            }
        }
    }

    private val sessionCallback = object : SessionStateChangeCallback {
        override fun onSessionCreated(session: MediaSessionCompat, metadata: MediaMetadataCompat, topicChanged: Boolean) {
            prepareToShowMediaPlayer(showMediaPlayerBar = true)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat, topicChanged: Boolean) {
            // Metadata without a non-empty "dialogRequestId" string is ignored here.
            if (metadata.getString("dialogRequestId").isNullOrEmpty().not()) {
                prepareToShowMediaPlayer()
            }
        }

        override fun onSessionFinished() {
            // Reset is requested first; Hide is emitted only when the player is visible and
            // guidance is off, and otherwise the visible flag is just cleared. Clearing the
            // registration flag lets addMediaControllerCallback emit again.
            releaseMediaControllerCallback()
            if (visibleState.value) {
                if (isGuiding().not()) scope.launch { mutableEvents.emit(PlayerViewState.Hide(false)) }
                visibleState.value = false
            }
            callbackRegisteredState.value = false
        }
    }

    internal fun connect(context: Context) {
        // A no-op once a controller exists; if there is no session or no activity, the controller
        // stays null and a later call can retry.
        if (mediaController == null) {
            val mediaSession = TelteVio.getMediaSessionManager()?.mediaSession
            if (mediaSession != null) {
                val activity = context.findActivity() ?: return
                mediaController = MediaControllerCompat(context, mediaSession)
                MediaControllerCompat.setMediaController(activity, mediaController)
            }
        }
    }

    /**
     * MediaControllerCompat is late initialization
     * */
    internal fun isPlaying() = mediaController?.playbackState?.state == PlaybackStateCompat.STATE_PLAYING

    public fun onMetadataChanged(metadata: MediaMetadataCompat?) {
        if (metadata != null) scope.launch { mutableEvents.emit(PlayerViewState.Update(metadata)) }
    }

    public fun onPlaybackStateChanged(state: PlaybackStateCompat) {
        // The flow is updated asynchronously. PAUSED shows the player only if recognition reports
        // IDLE, STOPPED emits Reset, and every other state only updates the flow.
        scope.launch { mutablePlaybackState.emit(state.state) }
        when (state.state) {
            PlaybackStateCompat.STATE_PAUSED -> TelteVioManager.getTeltevioState { if (it == RecognitionState.IDLE) prepareToShowMediaPlayer() }
            PlaybackStateCompat.STATE_STOPPED -> releaseMediaControllerCallback() // TODO STOPPED(1) Exist?
        }
    }

    /**
     * 현재 음악 재생 여부에 따라 미디어 플레이어 준비 -> 미디어 플레이어 뷰를 포맷하는 단계
     */
    internal suspend fun prepareMediaPlayer(animation: Boolean = true) {
        // Both checks must pass: music is playing and recognition is IDLE. The event is emitted
        // inline, so the caller suspends until delivery.
        if (getIsMusicPlayingUseCase().not()) return
        if (getTelteVioStateUseCase() == RecognitionState.IDLE) {
            mutableEvents.emit(PlayerViewState.Prepare(showPauseBtn = false, playerHideDelay = mediaTime, animation = animation))
        }
    }

    public fun prepareToShowMediaPlayer(
        showPauseBtn: Boolean = false,
        playerHideDelay: Long = mediaTime,
        animation: Boolean = true,
        showMediaPlayerBar: Boolean = false,
    ) {
        // The default hide delay is computed at call time from mediaTime, so touch input yields
        // -1.
        scope.launch { mutableEvents.emit(PlayerViewState.PrepareToShow(showPauseBtn, playerHideDelay, animation, showMediaPlayerBar)) }
    }

    /**
     * Requests hiding after [delayMillis], unless it equals [showForeverMillis].
     */
    internal fun startMediaPlayerHideTimer(delayMillis: Long = mediaTime) {

        // Returning before the cancel means a -1 call leaves an earlier timer running.
        if (delayMillis == showForeverMillis) return
        hideTimerJob?.cancel()
        // Example: with 7000, any pending timer is cancelled, and 7 s later showRequests fires,
        // which leads to HideOrFold(animation = true).
        hideTimerJob = scope.launch { delay(delayMillis); showRequests.emit(Unit); }
    }

    internal fun resetMediaPlayerHideTimer() {
        // Cancels without emitting anything, so no hide event follows.
        hideTimerJob?.cancel()
        hideTimerJob = null
    }

    public fun setMediaControllerCallbackState(isRegistered: Boolean) {
        callbackRegisteredState.value = isRegistered
    }

    public fun setTeltevioMediaPlayerVisible(visible: Boolean) {
        visibleState.value = visible
    }

    public fun setTeltevioMediaPlayerVisibleOnPage(visible: Boolean) {
        visibleOnPageState.value = visible
    }

    public fun setTeltevioFloatingButtonPadding(value: Boolean) {
        floatingButtonPaddingState.value = value
    }

    internal suspend fun setMediaPlayerEvent(event: PlayerViewState) {
        mutableEvents.emit(event)
    }

    internal suspend fun hideMediaPlayer() {
        // While guiding, only the Hide(true) event is sent and the visible flag is left as is;
        // otherwise the flag is cleared and no event is sent.
        if (getIsGuidingUseCase()) {
            mutableEvents.emit(PlayerViewState.Hide(true))
        } else {
            visibleState.value = false
        }
    }

    public fun isGuiding(): Boolean = getIsGuidingUseCase()

    internal suspend fun hideInternalMediaPlayer() {
        mutableEvents.emit(PlayerViewState.Idle)
    }

    internal suspend fun fold() {
        // Fold is emitted only while the player is marked visible.
        if (visibleState.value) mutableEvents.emit(PlayerViewState.Fold(true))
    }

    public fun bind() {
        TelteVio.getMediaSessionManager().addSessionStateChangeCallback(sessionCallback)
    }

    public fun unbind() {
        // Skipped entirely while a controller callback is registered, so sessionCallback stays
        // attached until that flag is cleared.
        if (!callbackRegisteredState.value) {
            releaseMediaControllerCallback()
            TelteVio.getMediaSessionManager().removeSessionStateChangeCallback(sessionCallback)
        }
    }

    public fun releaseMediaControllerCallback() {
        scope.launch { mutableEvents.emit(PlayerViewState.Reset) }
    }

    internal fun release() {
        mediaController = null
    }

    internal fun log() {
        // Records a non-fatal exception rather than throwing, so callers still receive null.
        FirebaseCrashlytics.getInstance().recordException(TelteVioException("teltevio mediaControllerCompat is null"))
    }

    internal fun stopMediaImmediately() {
        // Runs in a new scope on Main.immediate rather than the injected scope, so cancelling that
        // scope does not stop this sequence. The steps run in order: stop-timer state off, hide,
        // stop audio, finish session.
        CoroutineScope(Dispatchers.Main.immediate).launch {
            setMediaPlayerStopTimerStateUseCase(false)
            hideMediaPlayer()
            TelteVio.stopAudioPlaying()
            TelteVio.getMediaSessionManager().finishSession()
        }
    }

    public companion object
}
