package app.common3

import app.guide.model.GpsBackgroundUpdateMode
import app.navigation6.GpsData
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.flow.MutableStateFlow

interface LocationProvider2 {

    fun updateGpsBackgroundUpdateType(type: GpsBackgroundUpdateMode)

    // 현재 위치 정보 제공
    val currentLocationFlow: MutableStateFlow<GpsData>

    // 현재 위치 요청
    fun requestCurrentLocation()

    // 현재 위치 해제
    fun stopCurrentLocation()

    /**
     * Returns a non-null GpsData, unlike a lookup that may find nothing.
     */
    fun recentGps(): GpsData

    /**
     * GPS 설정을 체크한다.
     * */
    suspend fun checkGPSSetting(): Status


    /**
     * 모의 위치 설정에 대한 Checker
     * */
    val checkMockLocationFlow: MutableStateFlow<Boolean>
    /**
     * Results are delivered through checkMockLocationFlow; stopCheckMockLocation is the
     * counterpart.
     */
    fun requestCheckMockLocation()
    fun stopCheckMockLocation()
}
