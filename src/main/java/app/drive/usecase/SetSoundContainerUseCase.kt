/*
 * Passes a sound container, which may be null, straight to the navi repository; the class is
 * marked deprecated in favour of the SDK sound manager.
 */
package app.drive.usecase

import app.common3.NaviRepository
import app.geo.NPSoundContainer

@Deprecated("drive/sdk SoundManager에서 처리로 이관")
class SetSoundContainerUseCase(
    private val sdkRepository: NaviRepository
) {
    operator fun invoke(soundContainer: NPSoundContainer?) {
        sdkRepository.setSoundContainer(soundContainer)
    }
}
