package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import lorverio.ParkingPassApi

class DeletePassUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 정기권 [passUserId] 를 삭제합니다.
     *
     * @return [Result2] - Success 또는 Error
     */
    suspend operator fun invoke(passUserId: String): Result2<Unit> =
        executeWithRetry {
            parkingRepository.deletePass(passUserId)
        }
}
