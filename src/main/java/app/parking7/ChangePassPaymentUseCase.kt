package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.parking11.ChangePassPaymentRequest
import lorverio.ParkingPassApi

class ChangePassPaymentUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 정기권 [passUserId] 의 결제수단을 바꿉니다.
     *
     * @return [Result2] - Success 또는 Error
     */
    suspend operator fun invoke(
        passUserId: String,
        changePassPaymentRequest: ChangePassPaymentRequest,
    ): Result2<Unit> =
        executeWithRetry {
            parkingRepository.changePassPayment(passUserId, changePassPaymentRequest)
        }
}
