package app.autodrive

import app.core.SettingsStore

/**
 * 네트워크 연결 타입 확인
 */
class IsNetworkWifiUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * 현재 디바이스 네트워크 연결 타입 확인 및 반환
     * @return 네트워크 연결 상태(WIFI/OTHER) 여부 반환
     */
    operator fun invoke(): Boolean {
        // This class does no connectivity check itself; it returns the store's isNW value.
        return autoSettingRepository.isNW
    }
}
