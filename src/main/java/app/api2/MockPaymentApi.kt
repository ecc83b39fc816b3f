package app.api2

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.navi2.NaviCoupon
import app.navi2.NaviTPointUser
import app.navi2.NaviUnPaid
import app.navi2.SettingResult
import app.payment2.PaymentNavigator
import navi.payment.PaymentInfo
import navi.payment.PaymentMethod
import navi.payment.PaymentMethodType
import navi.payment.PaymentSetupConfig
import timber.log.Timber

class MockPaymentApi : PaymentNavigator {
    /**
     * Only the vertical code is logged, and no user is returned.
     */
    override suspend fun getTpointUserInfo(verticalCode: String): NaviTPointUser? {
        Timber.d("PaymentApi.getTpointUserInfo  $verticalCode")
        return null
    }

    override fun showPaymentV2Popup(
        context: AppCompatActivity,
        originPrice: Long,
        paymentInfo: PaymentInfo,
        config: PaymentSetupConfig,
        onSuccess: (PaymentInfo) -> Unit,
        onFailure: ((Throwable) -> Unit)?,
        onCancel: (() -> Unit)?,
        registeredCoupon: ((String) -> Unit)?,
        fetchCoupons: (suspend () -> List<NaviCoupon>)?
    ) {
        // No popup is shown and none of onSuccess, onFailure, onCancel or registeredCoupon is
        // called, so a caller waiting on a callback never hears back.
        Timber.d("PaymentApi.showPaymentV2Popup")
    }

    override suspend fun getPaymentInfoSet(
        verticalCode: String,
        preferredPaymentMethodId: String?,
        permittedPaymentProviders: List<PaymentMethodType>,
        pointSupport: Boolean,
        couponSupport: Boolean,
        coupons: Collection<NaviCoupon>,
        preferUseCoupon: Boolean,
        preferUseTPoint: Boolean,
        calculatorDisplayType: PaymentSetupConfig.CalculatorDisplayType,
        payType: String?,
    ): Result<Pair<PaymentInfo, PaymentSetupConfig>> {
        Timber.d("PaymentApi.getPaymentInfoSet")
        // Every argument is ignored, and the failure carries an IllegalStateException with the
        // message "not vertical build".
        return Result.failure(IllegalStateException("not vertical build"))
    }


    override suspend fun getLastUsedPayment(verticalCode: String, permittedPaymentMethodTypes: List<PaymentMethodType>): PaymentMethod? {
        Timber.d("PaymentApi.getLastUsedPayment $verticalCode")
        // Null means no previous payment method, whatever types are permitted.
        return null
    }

    override fun clearLastUsedPayment() {
        // There is no stored payment to clear, so this only logs.
        Timber.d("PaymentApi.clearLaseUsedPayment")
    }


    override fun getUnPaidScreenResultLauncher(
        activity: AppCompatActivity,
        callback:  (Boolean) -> Unit
    ): ActivityResultLauncher<Intent> {
        Timber.d("PaymentApi.getUnPaidScreenResultLauncher")
        // AndroidX requires this registration before the activity reaches STARTED. The callback
        // given by the caller is never called; results go to onUnpaidResult instead.
        return activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onUnpaidResult(result)
        }
    }

    override suspend fun getCouponList(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?
    ): List<NaviCoupon> {
        Timber.d("PaymentApi.getCouponList  $verticalCode")
        // An empty list is returned whatever the group, reservation, call or product filters are.
        return emptyList()
    }

    override suspend fun getUnPaid(verticalCode: String): Result<List<NaviUnPaid>> {
        Timber.d("PaymentApi.getUnPaid  $verticalCode")
        // This fails the same way as getPaymentInfoSet, so callers see an error and not an empty
        // list of unpaid items.
        return Result.failure(IllegalStateException("not vertical build"))
    }

    override fun moveUnPaidScreen(context: Context, verticalCode: String, unpaidId: Long?) {

        // No screen is opened, and only the vertical code and unpaid id are logged.
        Timber.d("PaymentApi.moveUnPaidScreen $verticalCode  $unpaidId")
    }

    override fun getUnPaidScreenIntent(context: Context, verticalCode: String, unpaidId: Long?, bookingId: String?): Intent {

        Timber.d("PaymentApi.getUnPaidScreenIntent $verticalCode  $unpaidId")
        // The Intent has no action or component, so it points at no screen.
        return Intent()
    }

    override fun getPinScreenIntent(context: Context, providerType: PaymentMethodType, autopayCardKey: String?, isSkippable: Boolean): Intent {

        Timber.d("PaymentApi.getPinScreenIntent")
        // The provider type, card key and skippable flag are ignored, and a bare Intent is
        // returned.
        return Intent()
    }

    override fun convertPinScreenResult(result: Intent?): SettingResult {

        Timber.d("PaymentApi.convertPinScreenResult")
        // Returns Canceled for every input, including a null result.
        return SettingResult.Canceled
    }

    /**
     * The empty body drops every unpaid-screen result, so no outcome is reported.
     */
    private fun onUnpaidResult(result: ActivityResult?) {
    }
}
