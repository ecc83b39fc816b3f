/*
 * Reports whether the new drive theme badge should show. The U_PLUS_FLAVOR build never shows it,
 * and other builds read the repository flag.
 */
package app.navi.setting

import app.config.server.AppConfig
import app.navi.settings2.NaviSettingRepository

class HasNewThemeBadge(private val naviSettingRepository: NaviSettingRepository) {
    operator fun invoke(): Boolean {
        return if (AppConfig.U_PLUS_FLAVOR) {
            false
        } else {
            naviSettingRepository.hasNewInDriveTheme
        }
    }
}
