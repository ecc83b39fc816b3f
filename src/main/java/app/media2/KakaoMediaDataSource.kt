/*
 * Keeps a playback source and a stop-timer flag in step with the TelteVio media session. Session
 * callbacks set mediaType, publish it on a replaying shared flow and reset the flag to false.
 * setMediaPlayer starts a one-minute job that clears the flag, and cancelMediaPlayer stops that
 * job. Every flow emission runs in a coroutine launched in the given scope, so it lands after the
 * calling method returns.
 */
package app.media2

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import com.kakao.i.TelteVio
import com.kakao.i.mediasession.SessionStateChangeCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import playback.source.PlaybackSource

/**
 * Tracks the media type and stop-timer state of the TelteVio media session. The session callback is
 * registered at construction, so events can arrive as soon as the instance exists.
 */
class KakaoMediaDataSource(private val scope: CoroutineScope) {

    /**
     * 미디어 세션의 소스 타입을 전달하는 플로우.
     */
    private val _mediaTypeFlow = MutableSharedFlow<PlaybackSource>(replay = 1)

    /**
     * Kakao 에서 제공하는 곡을 멈추는 타이머의 상태 플로우
     */
    private val _stopTimerStateFlow = MutableStateFlow(false)

    /**
     * Holds at most one pending flag-clearing job, because setMediaPlayer cancels the old one
     * before storing a new one.
     */
    private var timerJob: Job? = null

    /**
     * Starts as MELON, but this default is never emitted, so listenMediaType collectors get
     * nothing until a session callback fires.
     */
    var mediaType: PlaybackSource = PlaybackSource.MELON
        private set

    init {
        // Runs after the property initializers above, so callbacks that fire at once find both
        // flows ready.
        registerSessionCallback()
    }

    fun cancelMediaPlayer() {
        // The stop-timer flag keeps its current value, because only the pending clear is
        // cancelled.
        timerJob?.cancel()
    }

    fun isMusicPlaying(): Boolean {
        // Returns false when the manager or its session is null.
        return TelteVio.getMediaSessionManager()?.mediaSession?.isActive ?: false
    }

    fun listenMediaType(): Flow<PlaybackSource> {
        // With replay = 1, a new collector at once receives the latest emitted source.
        return _mediaTypeFlow.asSharedFlow()
    }

    fun setMediaPlayer() {
        // Cancelling first means repeated calls restart the countdown instead of stacking clears.
        timerJob?.cancel()
        timerJob =
            scope.launch(Dispatchers.Default) {
                delay(60000)
                // This method only ever clears the flag; setting it to true is left to callers of
                // setMediaPlayerStopTimerState.
                setMediaPlayerStopTimerState(false)
            }
    }

    fun setMediaPlayerStopTimerState(isRunning: Boolean) {
        // The value is stored inside a launched coroutine, so a read straight after this call may
        // still return the old value.
        scope.launch {
            _stopTimerStateFlow.emit(isRunning)
        }
    }

    fun getMediaPlayerStopTimerState(): Boolean {
        return _stopTimerStateFlow.value
    }

    private fun registerSessionCallback() {
        TelteVio.getMediaSessionManager()
            .addSessionStateChangeCallback(
                object :
                    SessionStateChangeCallback {
                    // Only the exact, case-sensitive "melon" gives MELON; a missing key (null) or
                    // a value such as "Melon" gives ETC.
                    private fun updateMediaType(metadata: MediaMetadataCompat) {
                        mediaType =
                            if (metadata.getString("Player.source") ==
                                "melon"
                            ) {
                                PlaybackSource.MELON
                            } else {
                                PlaybackSource.ETC
                            }
                    }

                    override fun onSessionCreated(
                        session: MediaSessionCompat,
                        metadata: MediaMetadataCompat,
                        topicChanged: Boolean,
                    ) {
                        // mediaType is set synchronously, so a read sees the new source before the
                        // flow emission runs.
                        updateMediaType(metadata)
                        scope.launch {
                            _mediaTypeFlow.emit(mediaType)
                            _stopTimerStateFlow.emit(false)
                        }
                    }

                    override fun onSessionFinished() {
                        // Emits MELON but leaves the mediaType property and the stop-timer flag
                        // unchanged.
                        scope.launch { _mediaTypeFlow.emit(PlaybackSource.MELON) }
                    }

                    override fun onMetadataChanged(
                        metadata: MediaMetadataCompat,
                        topicChanged: Boolean,
                    ) {
                        updateMediaType(metadata)
                        scope.launch {
                            _mediaTypeFlow.emit(mediaType)
                            _stopTimerStateFlow.emit(false)
                        }
                    }
                },
            )
    }

}
