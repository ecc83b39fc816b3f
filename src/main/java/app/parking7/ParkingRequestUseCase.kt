package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.parking11.CreatePickRequest
import lorverio.ParkingPassApi

class ParkingRequestUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 입차 기록으로 주차 예약(pick)을 요청합니다.
     *
     * @return [Result2] - Success 또는 Error
     */
    suspend operator fun invoke(request: CreatePickRequest): Result2<Unit> =
        executeWithRetry {
            parkingRepository.createPick(request)
        }
}
