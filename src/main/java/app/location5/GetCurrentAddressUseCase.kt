package app.location5

import app.common3.LocationProvider2
import app.route2.NppPoi
import app.route2.NppPoiLocation

/**
 * 현재 위치의 주소를 가져오는 UseCase
 * 
 * Encapsulates the business logic for:
 * 1. Getting the most recent GPS location
 * 2. Converting GPS coordinates to address
 */
class GetCurrentAddressUseCase(
    private val gpsRepository: LocationProvider2,
    private val reverseGeocodeUseCase: AddressResolver
) {
    /**
     * 현재 위치의 주소를 가져옵니다.
     * 
     * @return 현재 위치의 NppPoi
     */
    suspend operator fun invoke(): Result<NppPoi> = runCatching {
        // 1. 최근 GPS 위치 조회
        val gpsData = gpsRepository.recentGps()

        // 2. 좌표를 주소로 변환
        val address = reverseGeocodeUseCase.getString(gpsData.pos).getOrNull() ?: "주소 확인 불가"

        // 3. NppPoi로 구성
        NppPoi(
            location = NppPoiLocation(
                pos = gpsData.pos,
                name = address.ifEmpty { "현재 위치" }
            ),
            oldAddress = address,
            newAddress = address
        )
    }
}
