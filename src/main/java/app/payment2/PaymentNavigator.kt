/*
 * Declares the payment operations the app relies on, with no implementation here. Suspend methods
 * load payment info with its setup config, coupons, the last used payment method, point-user info
 * and unpaid items. Plain methods build or convert intents for the PIN and unpaid screens,
 * register an unpaid-screen launcher and show the payment popup with callbacks.
 */
package app.payment2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import app.navi2.NaviCoupon
import app.navi2.NaviTPointUser
import app.navi2.NaviUnPaid
import app.navi2.SettingResult
import navi.payment.PaymentInfo
import navi.payment.PaymentMethod
import navi.payment.PaymentMethodType
import navi.payment.PaymentSetupConfig
import navi.payment.PaymentSetupConfig.CalculatorDisplayType

interface PaymentNavigator {
    /**
     * Takes a nullable Intent, so a callback with no data still has to yield a SettingResult.
     */
    fun convertPinScreenResult(result: Intent?): SettingResult
    /**
     * The Boolean callback reports the unpaid screen's outcome through the returned launcher.
     */
    fun getUnPaidScreenResultLauncher(
        activity: AppCompatActivity,
        callback: (Boolean) -> Unit
    ): ActivityResultLauncher<Intent>
    /**
     * Failure comes back inside Result rather than being thrown; point and coupon support are off
     * unless requested.
     */
    suspend fun getPaymentInfoSet(
        verticalCode: String,
        preferredPaymentMethodId: String?,
        permittedPaymentProviders: List<PaymentMethodType>,
        pointSupport: Boolean = false,
        couponSupport: Boolean = false,
        coupons: Collection<NaviCoupon> = emptyList(),
        preferUseCoupon: Boolean = false,
        preferUseTPoint: Boolean = false,
        calculatorDisplayType: CalculatorDisplayType = CalculatorDisplayType.NORMAL,
        payType: String? = null,
    ): Result<Pair<PaymentInfo, PaymentSetupConfig>>

    /**
     * includeReservedStatus is nullable, so callers can pass null as well as true or false.
     */
    suspend fun getCouponList(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean? = true, // 기본 true
        callId: Int?,
        productId: String?,
    ): List<NaviCoupon>

    /**
     * The return type is nullable, so callers must handle a missing payment method.
     */
    suspend fun getLastUsedPayment(
        verticalCode: String,
        permittedPaymentMethodTypes: List<PaymentMethodType>,
    ): PaymentMethod?

    suspend fun getTpointUserInfo(
        verticalCode: String, // 업종 코드
    ): NaviTPointUser?

    fun showPaymentV2Popup(
        context: AppCompatActivity,
        originPrice: Long,                  // 원결제금액
        paymentInfo: PaymentInfo,
        config: PaymentSetupConfig,
        onSuccess: (PaymentInfo) -> Unit,
        onFailure: ((Throwable) -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        registeredCoupon: ((String) -> Unit)? = null,
        fetchCoupons: (suspend () -> List<NaviCoupon>)? = null,
    )

    fun clearLastUsedPayment()

    /**
     * isSkippable has no default and follows defaulted autopayCardKey, so callers who skip
     * autopayCardKey must pass it by name.
     */
    fun getPinScreenIntent(
        context: Context,
        providerType: PaymentMethodType,
        autopayCardKey: String? = null,
        isSkippable: Boolean,
    ): Intent

    /**
     * Builds the intent without starting it; only this variant also accepts a bookingId.
     */
    fun getUnPaidScreenIntent(
        context: Context,
        verticalCode: String,
        unpaidId: Long? = null,
        bookingId: String? = null
    ): Intent
    /**
     * Takes a Context and returns nothing, unlike getUnPaidScreenIntent.
     */
    fun moveUnPaidScreen(
        context: Context,
        verticalCode: String,
        unpaidId: Long? = null,
    )

    /**
     * Wraps the list in Result, so a failure is separate from an empty list.
     */
    suspend fun getUnPaid(
        verticalCode: String,
    ): Result<List<NaviUnPaid>>
}
