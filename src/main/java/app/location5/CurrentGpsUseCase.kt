package app.location5

import app.car3.SdkInitState
import app.car3.SimulNavigator
import app.common3.LocationProvider2
import app.common3.NaviSdkLifecycle
import app.navigation6.GpsData

/**
 * SDK 초기화 상태에 따라 최근 GPS 정보를 비동기로 반환합니다.
 * 초기화 중이면 완료를 기다린 뒤 값을 반환합니다.
 */
class CurrentGpsUseCase(
    private val gpsRepository: LocationProvider2,
    private val sdkInitRepository: NaviSdkLifecycle
) {
    // [경위] SDK 초기화 상태를 확인하여 최근 GPS를 조회하는 내부 동기 함수
    private fun currentGps(): GpsData? =
        if (SimulNavigator.initSt == SdkInitState.KNSDKInitState_Initialized) gpsRepository.recentGps() else null

    // [경위] SDK 초기화 완료 후 현재 GPS를 반환하는 suspend 함수
    suspend operator fun invoke(): Result<GpsData?> = runCatching {
        when (SimulNavigator.initSt) {
            // Not initialized does not start or await initialization. It succeeds with null.
            SdkInitState.KNSDKInitState_NotInitialized -> null
            // Rechecks the state after waiting instead of assuming success, so an init that does
            // not finish initialized gives null.
            SdkInitState.KNSDKInitState_OnInitializing -> {
                sdkInitRepository.waitSdkInitFinish()
                currentGps()
            }

            SdkInitState.KNSDKInitState_Initialized -> gpsRepository.recentGps()
        }
    }
}
