package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.parking11.PassRegistrationRequest
import lorverio.ParkingPassApi

class RegisterPassCreatePickUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 정기권을 등록하고 입차 기록으로 주차 예약(pick)을 만듭니다.
     *
     * @return [Result2] - Success 또는 Error
     */
    suspend operator fun invoke(request: PassRegistrationRequest): Result2<Unit> =
        executeWithRetry {
            parkingRepository.registerPassAndCreatePick(request)
        }
}
