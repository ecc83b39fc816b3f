/*
 * Reads the stored music ducking setting from the navigation settings repository.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class MusicDuckingUseCase(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke() = naviSettingRepository.musicDucking
}
