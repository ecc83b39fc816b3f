package app.vertical.bridge

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.coupon.PaymentMethod
import app.coupon.PaymentResult
import app.coupon.PaymentSetupConfig
import app.coupon.PaymentType
import app.coupon.PointUserInfo
import app.coupon.UnpaidInfo
import app.coupon.VerticalCoupon
import app.coupon.VerticalPaymentInfo

/**
 * getUnPaidIntent pairs with the launcher from getUnPaidScreenResultLauncher when the caller needs
 * the payment outcome. showUnpaid returns nothing, so it gives no outcome.
 */
interface PaymentManager {

    /**
     * Returns a non-null PaymentMethod. permittedPaymentProviders limits which payment types the
     * caller accepts.
     */
    suspend fun getLastUsedPayment(
        verticalCode: String,
        permittedPaymentProviders: List<PaymentType>
    ): PaymentMethod?

    /**
     * 결제 정보와 결제 설정 조회
     */
    suspend fun getPaymentSet(
        verticalCode: String,
        preferredPaymentMethodId: String?,
        permittedPaymentProviders: List<PaymentType>,
        pointSupport: Boolean = false,
        couponSupport: Boolean = false,
        coupons: Collection<VerticalCoupon> = emptyList(),
        preferUseCoupon: Boolean = false,
        preferUseTPoint: Boolean = false,
        calculatorDisplayType: PaymentSetupConfig.CalculatorDisplayType = PaymentSetupConfig.CalculatorDisplayType.NORMAL,
        payType: String? = null
    ): Pair<VerticalPaymentInfo, PaymentSetupConfig>?


    /**
     * Nullable, so callers must handle a missing point user before offering point use.
     */
    suspend fun getTpointUserInfo(
        verticalCode: String
    ): PointUserInfo?


    /**
     * 미납금 리스트 조회
     */
    suspend fun getUnpaidList(
        verticalCode: String
    ): List<UnpaidInfo>

    /**
     * 미납 관련 화면 출력(미납금액 조회,미납금 결제하기)에 필요한 intent 반환
     *
     * @param unpaidId 미납 ID
     * @param bookingId 예약 ID
     */
    fun getUnPaidIntent(
        context: Context,
        verticalCode: String,
        unpaidId: Long? = null,
        bookingId: String? = null
    ): Intent


    /**
     * 미납 조회, 미납금 결제 화면 LauncherResult 등록
     * @param callback 결제 성공 여부 콜백
     */
    fun getUnPaidScreenResultLauncher(
        activity: AppCompatActivity,
        callback: (success: Boolean) -> Unit
    ) : ActivityResultLauncher<Intent>

    /**
     * 미납 관련 화면 출력(미납금액 조회,미납금 결제하기)
     *
     * @param unpaidId 미납 ID
     */
    fun showUnpaid(context: Context, verticalCode: String, unpaidId: Long? = null)

    /**
     * 결제 비밀번호 화면 결과 변환
     */
    fun convertPinScreenResult(
        result : Intent?
    ): PaymentResult

    /**
     * isSkippable has no default, so every caller must state it. The screen's result Intent,
     * possibly null, is turned into a PaymentResult by convertPinScreenResult.
     */
    fun getPinScreenIntent(
        context: Context,
        providerType: PaymentType,
        autopayCardKey: String? = null, // 자동결제 ID
        isSkippable: Boolean
    ): Intent


    /**
     * 결제 팝업 표출
     *
     * [onFetchCoupons]: 쿠폰 정보 조회 콜백
     *
     * [onCouponRegistered]: 쿠폰 등록 콜백
     *
     * [originPrice] : 결제 원금 정보 전달
     *
     * [paymentSetupConfig] : 요금결제 화면 부가 옵션 설정 정보
     *
     * [paymentInfo] : 결제 정보
     */
    fun showPaymentPopupV2(
        context: AppCompatActivity,
        originPrice: Long,
        paymentInfo: VerticalPaymentInfo,               // 결제 정보 전달
        paymentSetupConfig: PaymentSetupConfig,         // 결제 설정 정보 전달
        onSuccess: (VerticalPaymentInfo) -> Unit,
        onFailure: ((Throwable) -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        onFetchCoupons: (suspend () -> List<VerticalCoupon>)? = null,    // 쿠폰 선조회 콜백
        onCouponRegistered: ((String) -> Unit)? = null    // 쿠폰 등록 콜백
    )

    /**
     * 쿠폰 화면 표출
     */
    fun showCouponScreen(context: Context, couponId: String? = null)

    /**
     * 버티컬에서 사용 가능한 쿠폰 리스트 조회
     * [groupId] 그룹 ID
     * [callId] 호출 ID
     * [productId] 상품 ID
     */
    suspend fun getCouponList(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean? = true,
        callId: Int? = null,
        productId: String? = null
    ): List<VerticalCoupon>


}
