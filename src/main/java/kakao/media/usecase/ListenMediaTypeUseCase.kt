/*
 * Exposes the controller's media-type flow unchanged, so its values are nullable PlaybackSource.
 */
package kakao.media.usecase

import kotlinx.coroutines.flow.Flow
import navi.session.MediaPlayerController
import playback.source.PlaybackSource

/**
 * 미디어 타입이 변경될 때 emit된다
 */
class ListenMediaTypeUseCase(private val teltevioMediaRepository: MediaPlayerController) {
    operator fun invoke(): Flow<PlaybackSource?> {
        return teltevioMediaRepository.listenMediaType()
    }
}
