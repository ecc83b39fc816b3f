/*
 * Groups the media player use cases into one object with no state of its own; each method forwards
 * to exactly one use case and returns its result unchanged. The stop-timer flag is read and
 * written through two separate use cases, and the playing-type stream is handed out as the use
 * case supplies it.
 */
package teltevio.bridge

import playback.source.PlaybackSourceWithNone
import kotlinx.coroutines.flow.Flow
import kakao.media.usecase.CancelMediaPlayerUseCase
import kakao.media.usecase.GetMediaPlayerStopTimerStateUseCase
import kakao.media.usecase.IsMusicPlayingUseCase
import kakao.media.usecase.ListenMediaPlayingTypeUseCase
import kakao.media.usecase.SetMediaPlayerStopTimerStateUseCase
import kakao.media.usecase.SetMediaPlayerUseCase

internal class MediaPlayerController constructor(
    private val cancelMediaPlayerUseCase: CancelMediaPlayerUseCase,
    private val setMediaPlayerUseCase: SetMediaPlayerUseCase,
    private val getMediaPlayerStopTimerStateUseCase: GetMediaPlayerStopTimerStateUseCase,
    private val setMediaPlayerStopTimerStateUseCase: SetMediaPlayerStopTimerStateUseCase,
    private val getIsMusicPlayingUseCase: IsMusicPlayingUseCase,
    private val listenMediaStateUseCase: ListenMediaPlayingTypeUseCase
) {
    fun cancelMediaPlayer() {
        cancelMediaPlayerUseCase.invoke()
    }

    /**
     * Each call asks the use case again; nothing is cached here.
     */
    fun getIsMediaStopTimerRunning(): Boolean{
        return getMediaPlayerStopTimerStateUseCase.invoke()
    }
    /**
     * Only forwards the flag; this class keeps no copy, so getIsMediaStopTimerRunning always asks
     * its own use case.
     */
    fun setIsMediaStopTimerRunning(isMediaStopTimerRunning: Boolean){
        setMediaPlayerStopTimerStateUseCase.invoke(isMediaStopTimerRunning)
    }
    fun getIsMusicPlaying(): Boolean {
        return getIsMusicPlayingUseCase.invoke()
    }

    fun setMediaPlayer(){
        setMediaPlayerUseCase.invoke()
    }

    fun listenMediaState(): Flow<PlaybackSourceWithNone> {
        return listenMediaStateUseCase.invoke()
    }
}
