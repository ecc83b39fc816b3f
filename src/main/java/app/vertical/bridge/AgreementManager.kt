package app.vertical.bridge

import androidx.appcompat.app.AppCompatActivity
import app.agreement2.UserAgreementRequest
import app.parking.model.ParkingServiceType
import app.parking.model.VerticalUserAgreement

/**
 * 약관 동의 팝업 처리를 돕는 인터페이스
 */
interface AgreementManager {

    /**
     * 약관 동의 팝업을 표시한다.
     *
     * @param activity 팝업을 띄울 AppCompatActivity
     * @param type 서비스 타입
     * @param cancellable 취소 가능 여부 (기본값: true)
     * @param onSucceed 동의 완료 콜백
     * @param onFailed 동의 실패 콜백
     * @param onCancel 사용자 취소 콜백
     * @param onClickNegative 부정 버튼 클릭 콜백
     */
    fun showAgreementPopup(
        activity: AppCompatActivity? = null,
        type: ParkingServiceType,
        cancellable: Boolean = true,
        onSucceed: () -> Unit,
        onFailed: () -> Unit,
        onCancel: () -> Unit,
        onClickNegative: (() -> Unit)? = null
    )

    /**
     * Returns a Result, so a failed fetch arrives as a value the caller must check.
     */
    suspend fun fetchUserAgreement(type: ParkingServiceType) : Result<List<VerticalUserAgreement>>

    /**
     * There is no return value, so a failed update cannot be reported through the result.
     */
    suspend fun updateUserAgreements(params: UserAgreementRequest)
}
