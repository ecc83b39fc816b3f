/*
 * Returns true when the notification time saved in AppSettings is earlier than the last
 * notification time held by NaviSettingRepository.
 */
package app.navi.setting

import app.drive.common.DateFormatter
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository

class NotificationTimeCheck(private val naviSettingRepository: NaviSettingRepository, private val settingRepository: AppSettings) {
	operator fun invoke(): Boolean {
		val noticeUpdateTime: String? = settingRepository.notificationTime

		val lastNotificationTime: String? = naviSettingRepository.lastNotificationTime

		if (lastNotificationTime!= null && lastNotificationTime.length > 0) {
			val noticeUpdateTimeDate = DateFormatter.getDateObject(noticeUpdateTime)
			val lastNotificationTimeDate = DateFormatter.getDateObject(lastNotificationTime)
			// A null or empty repository time, or either time failing to parse, yields false.
			// Equal times also yield false because before is strict.
			if (noticeUpdateTimeDate != null && lastNotificationTimeDate != null) {
				if (noticeUpdateTimeDate.before(lastNotificationTimeDate))
					return true
			}
		}

		return false
	}
}
