package app.auth

import app.torravan.ApiContainer
import app.destination2.DestinationManager
import app.identity.UserInfo
import app.navi.settings2.AppSettings
import app.prefs4.DestinationPreferences
import timber.log.Timber

/**
 * 즐겨찾기 컬러 데이터 동기화 처리
 * - 로그인 유저 정보의 [UserInfo.beehiveSyncTime] 값과 로컬 동기화 시간에 따라 동기화 타입을 설정한다.
 *
 * - 로컬 동기화 시간이 없는 경우 : 전체 동기화를 한다.
 * - 서버 동기화 시간이 없는 경우 : 로컬 데이터를 지우고 전체 동기화를 한다.
 * - 컬러 마이그레이션 전인 경우 : 현재 tagName 을 유지한 채 로컬 데이터를 지우고 전체 동기화를 한다.
 * - 그 외의 경우 : 부분 동기화를 한다.
 */
class DestinationColorSync(
    private val settingRepository: AppSettings,
    private val pluginContext: ApiContainer,
) {
    operator fun invoke(response: UserInfo) {
        // A missing server sync time becomes -1, which selects the clear-and-full-sync branch
        // below.
        val serverSyncTime = response.beehiveSyncTime ?: -1L
        val localSyncTime = DestinationPreferences.getInstance().syncTime
        val syncTimeString = " (serverSyncTime : $serverSyncTime, localSyncTime : $localSyncTime)"

        // 동기화 타입 : 0 = 전체 동기화, 1 = 부분 동기화
        val syncType = when {
            // Checked first, so a first sync wins even when the server time is also missing.
            localSyncTime == 0L -> {
                Timber.d("첫 동기화" + syncTimeString)
                settingRepository.destinationColorMigration = true
                0
            }
            serverSyncTime == -1L -> {
                Timber.d("전체 동기화" + syncTimeString)
                // Resetting to zero makes the next call take the first-sync branch.
                DestinationPreferences.getInstance().syncTime = 0L
                pluginContext.userApi.clearDestinationData()
                settingRepository.destinationColorMigration = true
                0
            }
            else -> {
                if (!settingRepository.destinationColorMigration) { // 컬러 마이그레이션 전이면 tagName 유지 후 전체 동기화
                    Timber.d("업데이트 벌집 색상 동기화!")
                    // Saved before the clear and written back after it, so the current tag name is
                    // kept.
                    val tagName = DestinationPreferences.getInstance().currentTagName
                    pluginContext.userApi.clearDestinationData()
                    DestinationPreferences.getInstance().currentTagName = tagName
                    settingRepository.destinationColorMigration = true
                    0
                } else {
                    Timber.d("부분 동기화" + syncTimeString)
                    1
                }
            }
        }

        // Every path requests a sync; only the type differs.
        DestinationManager.isNeedSync = true
        DestinationManager.syncType = syncType
    }
}
