/*
 * Returns the controller's current media type as a PlaybackSource, read again on every invocation.
 */
package kakao.media.usecase

import navi.session.MediaPlayerController
import playback.source.PlaybackSource

/**
 * 미디어 타입 리턴
 */
class GetMediaTypeUseCase(private val telteVioMediaRepository: MediaPlayerController) {
    operator fun invoke(): PlaybackSource {
        return telteVioMediaRepository.mediaType
    }
}
