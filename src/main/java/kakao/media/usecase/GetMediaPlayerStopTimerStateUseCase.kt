/*
 * Returns the stop-timer flag currently held by the shared MediaPlayerController, without changing
 * it.
 */
package kakao.media.usecase

import navi.session.MediaPlayerController

/**
 * 음악 타이머 설정 여부
 */
class GetMediaPlayerStopTimerStateUseCase(private val telteVioMediaRepository: MediaPlayerController) {
    operator fun invoke(): Boolean {
        return telteVioMediaRepository.mediaPlayerStopTimerState
    }
}
