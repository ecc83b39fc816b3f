package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.config.server.KatecPoint
import app.util2.CoordinateConverter
import parking3.InOutLog
import lorverio.ParkingPassApi

class InOutLogsUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 입출차 로그를 조회합니다.
     * 
     * x,y (KATEC) 좌표를 받아 위경도(WGS84)로 변환하여 API를 호출합니다.
     * 좌표 변환도 재시도 블록 안에서 수행됩니다.
     *
     * @param x 서버 KATEC 좌표 x
     * @param y 서버 KATEC 좌표 y
     * @return [Result2] - Success(로그 리스트) 또는 Error
     */
    suspend operator fun invoke(x: Int, y: Int): Result2<List<InOutLog>> {
        return executeWithRetry {
            val latlng = CoordinateConverter.toWgs84(KatecPoint(x, y))
            // The API takes a single "latitude,longitude" string with latitude first. Swapping the
            // order would still be accepted but would query a different place.
            val latlngStr = "${latlng.latitude},${latlng.longitude}"
            parkingRepository.getInOutLogs(latlngStr)
        }
    }
}
