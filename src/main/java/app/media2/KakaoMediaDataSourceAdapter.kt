/*
 * Implements MediaPlayerController by passing every call and property on to a
 * KakaoMediaDataSource, with no state or logic of its own.
 */
package app.media2

import kotlinx.coroutines.flow.Flow
import navi.session.MediaPlayerController
import playback.source.PlaybackSource

class KakaoMediaDataSourceAdapter(
    private val telteVioMediaDataSource: KakaoMediaDataSource,
) : MediaPlayerController {
    override fun setMediaPlayer() {
        telteVioMediaDataSource.setMediaPlayer()
    }

    override fun cancelMediaPlayer() = telteVioMediaDataSource.cancelMediaPlayer()

    /**
     * The setter returns before the value is stored, because the data source stores it in a
     * launched coroutine.
     */
    override var mediaPlayerStopTimerState: Boolean
        get() = telteVioMediaDataSource.getMediaPlayerStopTimerState()
        set(isRunning) = telteVioMediaDataSource.setMediaPlayerStopTimerState(isRunning)

    override fun getIsMusicPlaying() = telteVioMediaDataSource.isMusicPlaying()

    /**
     * Reflects the data source's mediaType, which stays unchanged when a session finishes.
     */
    override val mediaType: PlaybackSource get() = telteVioMediaDataSource.mediaType

    override fun listenMediaType(): Flow<PlaybackSource> = telteVioMediaDataSource.listenMediaType()
}
