/*
 * Tears down a guidance session in a fixed order: reset drive info, clear settings, release
 * guidance, clear the engine, then release sound.
 */
package app.drive.usecase

import app.audio2.SoundPlayer
import app.common3.GuideController
import app.common3.NaviEngine
import app.navi.settings4.NaviSettingManager

class ReleaseGuideUseCase(
    private val guidanceRepository: GuideController,
    private val sdkRepository: NaviEngine,
    private val soundManager: SoundPlayer,
    private val resetDriveInfoUseCase: ResetDriveInfoUseCase,
    private val settingBridge: NaviSettingManager
) {
    operator fun invoke() {
        // A reset failure comes back as a Result that is not checked, so the remaining steps still
        // run.
        resetDriveInfoUseCase()
        settingBridge.clear()
        guidanceRepository.releaseGuide()
        sdkRepository.clear()
        soundManager.release()
    }
}
