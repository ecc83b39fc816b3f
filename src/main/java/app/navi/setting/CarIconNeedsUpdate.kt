/*
 * Decides whether the locally cached car icon data is older than the server's copy. It parses both
 * stored timestamps with DateFormatter and compares the resulting dates.
 */
package app.navi.setting

import android.text.TextUtils
import app.drive.common.DateFormatter
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository

class CarIconNeedsUpdate(
    private val naviSettingRepository: NaviSettingRepository,
    private val settingRepository: AppSettings,
) {
    operator fun invoke(): Boolean {
        val currentLocalCarIconDataTimestamp = settingRepository.lastCarIconUpdate
        val currentServerCarIconDataTimestamp = naviSettingRepository.lastCarIconUpdateTime
        return when {
            // With no server timestamp there is nothing to compare against, so no update is
            // needed.
            TextUtils.isEmpty(currentServerCarIconDataTimestamp) -> {
                return false
            }

            else -> {
                val lastCarIconDataDate =
                    DateFormatter.getDateObject(currentLocalCarIconDataTimestamp)
                val currCarIconDataDate =
                    DateFormatter.getDateObject(currentServerCarIconDataTimestamp)
                // An unparsable server timestamp also yields false.
                if (currCarIconDataDate == null) {
                    false
                } else {
                    // A null local date counts as outdated, and equal dates yield false.
                    lastCarIconDataDate == null || lastCarIconDataDate < currCarIconDataDate
                }
            }
        }
    }
}
