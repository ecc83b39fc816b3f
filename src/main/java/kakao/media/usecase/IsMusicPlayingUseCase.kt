/*
 * Asks the controller on each call whether music is playing now and returns its answer unchanged.
 */
package kakao.media.usecase

import navi.session.MediaPlayerController

/**
 * 현재 음악이 재생 중인지 여부
 */
class IsMusicPlayingUseCase(private val telteVioMediaRepository: MediaPlayerController) {
    operator fun invoke(): Boolean {
        return telteVioMediaRepository.getIsMusicPlaying()
    }
}
