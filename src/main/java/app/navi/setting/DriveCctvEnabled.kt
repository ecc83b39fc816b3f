/*
 * Exposes the repository's drive CCTV flag as a callable use case.
 */
package app.navi.setting

import app.navi.settings2.NaviSettingRepository

class DriveCctvEnabled(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke() = naviSettingRepository.isDriveCCTVOn
}
