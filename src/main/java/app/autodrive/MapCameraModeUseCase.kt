package app.autodrive

import app.core.SettingsStore
import map.CameraMode

/**
 * 지도 표시상태
 */
class MapCameraModeUseCase(
    private val autoSettingRepository: SettingsStore
) {
    /**
     * 지도 카메라 모드 반환
     * @return 카메라 모드
     */
    operator fun invoke(): CameraMode {
        // The store keeps an Int; CameraMode.fromInt converts it on every read.
        return CameraMode.fromInt(autoSettingRepository.mapCameraMode)
    }
}
