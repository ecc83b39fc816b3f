/*
 * Compares the event update time saved in AppSettings with the one held in NaviSettingRepository,
 * and reports whether the local time is older.
 */
package app.navi.setting

import android.text.TextUtils
import app.drive.common.DateFormatter
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository

/**
 * 이벤트 업데이트가 필요한지 여부 확인
 */
class EventUpdateNeeded(private val naviSettingRepository: NaviSettingRepository, private val settingRepository: AppSettings) {
	operator fun invoke(): Boolean {
		val myLastUpdateTime = settingRepository.lastEventUpdate
		val updateTime = naviSettingRepository.lastEventUpdateTime

		if (TextUtils.isEmpty(updateTime)) {
			return false
		}

		val localUpdateDate = DateFormatter.getDateObject(myLastUpdateTime)
		val serverUpdateDate = DateFormatter.getDateObject(updateTime) ?: return false
		// A missing or unparseable local time counts as out of date. An empty or unparseable
		// repository time, or two equal times, returns false.
		if (localUpdateDate == null || localUpdateDate.before(serverUpdateDate)) {
			return true
		}

		return false
	}
}
