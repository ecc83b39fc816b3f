/*
 * Cancels media playback by delegating straight to the shared MediaPlayerController.
 */
package kakao.media.usecase

import navi.session.MediaPlayerController

/**
 * 미디어 플레이어 취소
 */
class CancelMediaPlayerUseCase(private val telteVioMediaRepository: MediaPlayerController) {
    operator fun invoke() {
        telteVioMediaRepository.cancelMediaPlayer()
    }
}
