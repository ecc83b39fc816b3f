package app.core

import app.solbelio.data.MelneNoDriveData
import app.solbelio.data.SignedTurnOnVerifyState

/**
 * 보험 및 추적 관련 기능을 담당하는 인터페이스
 */
interface InsuranceTrackingService {
    /** 트래킹 드라이브 시작 */
    suspend fun startTrackingDrive(bookingId: Long, transId: String, prevTransId: String?)

    /** 트래킹 드라이브 종료 */
    suspend fun endTrackingDrive(bookingId: Long, transId: String, prevTransId: String?)

    /** 보험 데이터 설정 */
    suspend fun setInsuranceData(melneNoData: MelneNoDriveData)

    /** 보험 데이터 조회 */
    suspend fun getInsuranceData(): MelneNoDriveData?

    /** 보험 확인 */
    suspend fun checkInsurance(instantTurnOnOffState: Boolean?): SignedTurnOnVerifyState

    /** 보험 확인 후 트래킹 드라이브 시작 */
    suspend fun startTrackingDriveWithInsuranceVerify(
        bookingId: Long,
        transId: String,
        prevTransId: String?
    ): Boolean
}
