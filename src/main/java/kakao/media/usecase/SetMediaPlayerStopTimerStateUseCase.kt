/*
 * Stores the given flag as the controller's stop-timer state, overwriting any earlier value.
 */
package kakao.media.usecase

import navi.session.MediaPlayerController

/**
 * 음악 타이머 설정
 */
class SetMediaPlayerStopTimerStateUseCase(private val telteVioMediaRepository: MediaPlayerController) {
    operator fun invoke(isRunning: Boolean) {
        telteVioMediaRepository.mediaPlayerStopTimerState = isRunning
    }
}
