package navi.session

import kotlinx.coroutines.flow.Flow
import playback.source.PlaybackSource

/**
 * Controls media playback alongside navigation; mediaType gives the current source and
 * listenMediaType streams its changes.
 */
interface MediaPlayerController {

    /**
     * 현재 미디어가 MUSIC 계열인지에 대한 값
     */
    fun getIsMusicPlaying(): Boolean

    /**
     * MediaPlayer 정지 timer의 동작 상태
     */
    var mediaPlayerStopTimerState: Boolean

    /**
     * MediaPlayer를 설정하는 함수
     */
    fun setMediaPlayer()

    /**
     * 설정되었던 MediaPlayer를 해지하는 함수
     */
    fun cancelMediaPlayer()

    /**
     * 현재 재생되고 있는 미디어 타입에 대한 Flow
     */
    fun listenMediaType(): Flow<PlaybackSource>


    /**
     * 현재 재생되고 있는 미디어 타입을 반환하는 값
     */
    val mediaType: PlaybackSource
}
