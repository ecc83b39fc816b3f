package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import autopay.request.RegisterPassRequest
import lorverio.ParkingPassApi
import parking3.RegisterPass

class RegisterCarUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 차량과 결제수단으로 정기권을 등록합니다.
     *
     * @return [Result2] - Success(등록 결과) 또는 Error
     */
    suspend operator fun invoke(request: RegisterPassRequest): Result2<RegisterPass> =
        executeWithRetry {
            parkingRepository.registerPass(request)
        }
}
