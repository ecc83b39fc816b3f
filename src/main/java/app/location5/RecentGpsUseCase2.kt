package app.location5

import app.car3.SdkInitState
import app.car3.SimulNavigator
import app.common3.LocationProvider2
import app.navigation6.GpsData

// [경위] SDK 초기화가 완료된 경우에만 최근 GPS 정보를 동기로 반환합니다.
class RecentGpsUseCase2(
    private val gpsRepository: LocationProvider2
) {
    operator fun invoke(): Result<GpsData?> = runCatching {
        // Any state other than initialized returns a successful null at once, without waiting for
        // the SDK.
        if (SimulNavigator.initSt == SdkInitState.KNSDKInitState_Initialized) {
            gpsRepository.recentGps()
        } else {
            null
        }
    }
}
