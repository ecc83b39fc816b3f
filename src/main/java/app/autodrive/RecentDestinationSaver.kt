package app.autodrive

import app.core.SettingsStore
import app.recent2.RecentDestination
import app.route2.NppPoi
import poi.mapping.toDestination

/**
 * 최근 목적지 갱신/초기화 유스케이스.
 * - npPoi 가 있으면 최근 목적지(RecentDestination) + lastTime 저장
 * - npPoi 가 없으면 최근 목적지 삭제
 *
 * lastTime 을 생략하면 현재 시각을 사용한다.
 */
class RecentDestinationSaver(private val autoSettingRepository: SettingsStore) {
    /**
     * The default lastTime is evaluated on each call, not once.
     */
    operator fun invoke(npPoi: NppPoi?, lastTime: Long = System.currentTimeMillis()) {
        if (npPoi != null) {
            autoSettingRepository.setRecentDestination(
                RecentDestination(destination = npPoi.toDestination(), lastTime = lastTime))
        } else {
            // A null POI removes the stored entry, and lastTime is ignored.
            autoSettingRepository.removeRecentDestination()
        }
    }
}
