package app.autodrive

import app.core.SettingsStore

/**
 * 이미지 표출 여부
 */
class ViewImageDisplayUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * jcViewImgDisplay 상태 반환
     * @return 상태
     */
    operator fun invoke(): Boolean {
        // Returns the stored flag as-is on each call, without caching.
        return autoSettingRepository.jcViewImgDisplay
    }
}
