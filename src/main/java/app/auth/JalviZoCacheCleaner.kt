package app.auth

import app.identity.UserInfo
import app.jalvizo.JalviZoManager
import app.navi.settings2.AppSettings

/**
 * 네비게이션 광고 이미지 캐시 데이터 관리 처리
 * - 이미지 캐시 만료일 : 마지막 삭제 후 90일
 * - 유저 정보 응답 시 수행
 */
class JalviZoCacheCleaner(
    private val settingRepository: AppSettings
) {
    companion object {
        private const val CACHE_CLEAR_DATE: Long = 3600L * 24 * 1000 * 90 // 90일 (7,776,000,000)
    }

    /**
     * The response is unused; only elapsed time decides.
     */
    suspend operator fun invoke(response: UserInfo) = checkJalviZoCache()

    private suspend fun checkJalviZoCache() {
        val lastClearTime = settingRepository.jalviZoImageCacheClearTime // 마지막 이미지 캐시 삭제 시간
        val currTime = System.currentTimeMillis() // 현재 시간
        // Zero means never cleared, so the first call always clears; after that, clearing waits
        // until more than 90 days have passed.
        if (lastClearTime == 0L || currTime - lastClearTime > CACHE_CLEAR_DATE) {
            clearImageCacheAt(currTime)
        }
    }

    /**
      * 이미지 캐시 데이터 삭제 및 삭제 시간 업데이트
      *
      * - 업데이트된 시간 : 최근 삭제 시간 기록용
      */
    private suspend fun clearImageCacheAt(currTime: Long) {
        JalviZoManager.clearImageCache() // 광고 이미지 캐시 삭제
        settingRepository.jalviZoImageCacheClearTime = currTime // 삭제 시간 기록
    }
}
