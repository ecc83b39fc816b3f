package app.parking7

import app.common.RetryExecutor
import app.common2.Result2
import app.pass.model.PassGuideResp
import lorverio.ParkingPassApi

class PassGuideUseCase (
    private val parkingRepository: ParkingPassApi
) : RetryExecutor() {

    /**
     * 이용 안내 목록 중 guide_type 이 "box" 인 항목만 조회합니다.
     *
     * @return [Result2] - Success(안내 리스트) 또는 Error
     */
    suspend operator fun invoke(): Result2<List<PassGuideResp>> =
        executeWithRetry {
        // The match is exact and case-sensitive, so entries such as "Box" are dropped.
        parkingRepository.getPassGuide().filter { it.guide_type == "box"}
    }
}
