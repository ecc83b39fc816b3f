/*
 * Asks the shared MediaPlayerController to set up its media player and returns nothing.
 */
package kakao.media.usecase

import navi.session.MediaPlayerController

/**
 * 미디어 플레이어 설정
 */
class SetMediaPlayerUseCase(private val telteVioMediaRepository: MediaPlayerController) {
    operator fun invoke() {
        telteVioMediaRepository.setMediaPlayer()
    }
}
