package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.mapping3.toDomain
import parking3.ParkingLotLocal
import lorverio.ParkingPassApi

class ParkingLotSearchUseCase(
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 지도 영역 내 주차장 목록을 조회합니다.
     *
     * @param inTime 입차 시간
     * @param filtering 필터 조건
     * @param estimatedParkingTime 예상 주차 시간
     * @param priceLimit 가격 상한
     * @param leftTopLat 좌상단 위도
     * @param leftTopLng 좌상단 경도
     * @param rightBottomLat 우하단 위도
     * @param rightBottomLng 우하단 경도
     * @param centerLat 중심 위도
     * @param centerLng 중심 경도
     * @return [Result2] - Success(리스트) 또는 Error
     */
    suspend operator fun invoke(
        inTime: String?,
        filtering: String?,
        estimatedParkingTime: String?,
        priceLimit: String?,
        leftTopLat: Double,
        leftTopLng: Double,
        rightBottomLat: Double,
        rightBottomLng: Double,
        centerLat: Double,
        centerLng: Double
    ): Result2<List<ParkingLotLocal>> =
        executeWithRetry {
            parkingRepository.getParkingLotLocal(inTime, filtering, estimatedParkingTime, priceLimit, leftTopLat, leftTopLng, rightBottomLat, rightBottomLng, centerLat, centerLng)
                .map { it.toDomain() }
        }
}
