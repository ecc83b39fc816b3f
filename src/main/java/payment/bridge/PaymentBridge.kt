/*
 * Adapts the navigator interface to the payment SDK. Each override converts navi-side values into
 * SDK types through the mapper objects, calls an injected service, and maps the answer back. Five
 * services are injected lazily, so each is looked up on first use. Errors are handled differently
 * by each method: they become null, an empty list, Result.failure, or a failure callback. The
 * setup popup writes the chosen method id into the last-used cache, which getLastUsedPayment reads
 * and clearLastUsedPayment empties.
 */
package payment.bridge

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.identity2.IntentFactory
import app.identity2.PinPaymentMethod
import app.identity2.PinResult
import app.identity2.PinType
import app.koin2.KoinHolder
import app.mapper.CouponMapper
import app.mapper.PaymentMapper
import app.mapper.PaymentNaviMapper
import app.mapper.PointNaviMapper
import app.mapper.ProductMapper
import app.navi2.NaviBooking
import app.navi2.NaviCoupon
import app.navi2.NaviTPointUser
import app.navi2.NaviUnPaid
import app.navi2.ResultCode
import app.navi2.SettingResult
import app.payment.calc.ProviderPicker
import app.payment.setup.PaymentSetupDialog
import app.payment.usecase2.CouponListUseCase
import app.payment2.PaymentNavigator
import app.payment5.LastPaymentMethodCache
import app.payment5.PayApi
import app.payment5.PaymentInfoProvider
import app.payment5.SupportLevel
import app.payment6.PaymentSetupDialog as PaymentSetupFragment
import com.brisavik.navi.payment.ui.unpaid.UnPaidActivity
import coupons.CouponApi
import navi.payment.PaymentInfo
import navi.payment.PaymentMethod
import navi.payment.PaymentMethodType
import navi.payment.PaymentSetupConfig
import navi.payment.Support
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Locale

internal class PaymentBridge : PaymentNavigator, KoinComponent {

    /**
     * Clears the same cache that the success path of showPaymentV2Popup writes and
     * getLastUsedPayment reads.
     */
    override fun clearLastUsedPayment() {
        paymentCache.clearLastPaymentMethodCache()
    }

    /**
     * Reads the PinResult stored under the "data" extra and maps each of its cases through an
     * exhaustive when. A null intent and a missing extra both end as Failed with a
     * RuntimeException, not Canceled, so callers see them as errors.
     */
    override fun convertPinScreenResult(result: Intent?): SettingResult {
        val data = result?.getParcelableExtra<PinResult>("data")

        return data?.let {
            when (it) {
                PinResult.Cancel -> SettingResult.Canceled
                is PinResult.Failure -> SettingResult.Failed(it.throwable)
                PinResult.Success -> SettingResult.Success
                is PinResult.SuccessPin -> SettingResult.SuccessSettingPrilaZa(it.pin)
            }
        } ?: SettingResult.Failed(RuntimeException("PinResult is null"))
    }

    /**
     * Every filter argument is forwarded unchanged to the use case, which is invoked as a function
     * and returns a Result.
     */
    override suspend fun getCouponList(
        verticalCode: String,
        groupId: String?,
        includeReservedStatus: Boolean?,
        callId: Int?,
        productId: String?
    ): List<NaviCoupon> {
        // Any failure from the use case is collapsed to an empty list, so callers cannot tell an
        // error apart from having no coupons.
        return couponApi(verticalCode, groupId, includeReservedStatus, callId, productId).getOrDefault(emptyList())
    }

    override suspend fun getLastUsedPayment(
        verticalCode: String,
        permittedPaymentMethodTypes: List<PaymentMethodType>
    ): PaymentMethod? {
        return try {
            // The permitted types are converted to SDK types before the lookup, because the cache
            // takes an array of SDK types rather than navi ones.
            val methods = permittedPaymentMethodTypes.map { PaymentMapper.toTSdk(it) }.toTypedArray()
            paymentCache.getLastUsedPaymentMethod(verticalCode, methods)
                ?.let { with(PaymentNaviMapper) { it.toNavi() } }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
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
        payType: String?
    ): Result<Pair<PaymentInfo, PaymentSetupConfig>> {
        // runCatching wraps both the SDK call and both mappings, so an exception from any of them
        // comes back as Result.failure instead of being thrown to the caller.
        return runCatching {
            // Builds the picker from the preferred id and joins NonExternPicker to it through or.
            // A null preferred id is passed to ById as is.
            val providerPicker = ProviderPicker.ById(preferredPaymentMethodId).or(ProviderPicker.NonExternPicker)
            val naviProviders = permittedPaymentProviders.map { PaymentMapper.toTSdk(it) }.toTypedArray()
            // pointSupport and couponSupport are translated twice. They become SupportLevel values
            // for this call and Support values for the returned config, so both halves of the pair
            // agree on the same flags.
            val info = paymentApi.getInitialPaymentInfo(
                verticalCode,
                providerPicker,
                if (pointSupport) SupportLevel.Support else SupportLevel.NotSupport,
                if (couponSupport) SupportLevel.Support else SupportLevel.NotSupport,
                coupons.map { navi -> CouponMapper.toTSdk(navi) },
                naviProviders,
                emptyList(),
                preferUseCoupon,
                preferUseTPoint,
                payType = payType
            )
            // The config carries no extra payment methods. The coupons passed in only feed the
            // initial payment info, and the dialog loads its own list through fetchCoupons.
            with(PaymentNaviMapper) { info.toNavi() } to PaymentSetupConfig(
                verticalCode,
                pointSupport = if (pointSupport) Support.Supported else Support.NotSupported("포인트 사용 불가"),
                couponSupport = if (couponSupport) Support.Supported else Support.NotSupported("쿠폰 사용 불가"),
                permittedPaymentProviders = permittedPaymentProviders.toTypedArray(),
                extraPaymentMethods = emptyList(),
                payType = payType,
                calculatorDisplayType = calculatorDisplayType
            )
        }
    }


    override fun getPinScreenIntent(
        context: Context,
        providerType: PaymentMethodType,
        autopayCardKey: String?,
        isSkippable: Boolean
    ): Intent {
        // The when must cover every PaymentMethodType to compile, so adding a type to that enum
        // requires a branch here.
        val paymentMethod = when (providerType) {
            PaymentMethodType.CARD -> PinPaymentMethod.Card
            PaymentMethodType.PHONE -> PinPaymentMethod.Phone
            PaymentMethodType.PAYPAL -> PinPaymentMethod.PayPal
            PaymentMethodType.TPOINT -> PinPaymentMethod.TPoint
            // Family share needs the autopay card key. Without one, the pin screen opens as
            // Extern, so FAMILY_SHARE with a null key yields PinPaymentMethod.Extern.
            PaymentMethodType.FAMILY_SHARE -> if (autopayCardKey != null) PinPaymentMethod.FamilyShare(
                autopayCardKey
            ) else PinPaymentMethod.Extern

            PaymentMethodType.EXTERN -> PinPaymentMethod.Extern
            PaymentMethodType.GLOBAL_CARD -> PinPaymentMethod.GlobalCard
        }
        return IntentFactory.pin(context, PinType.Options(paymentMethod))
    }

    override suspend fun getTpointUserInfo(verticalCode: String): NaviTPointUser? {
        // Any exception from the API call or the mapping becomes null without being logged.
        // getLastUsedPayment, by contrast, prints the stack trace.
        return try {
            with(PointNaviMapper) { userInfoApi.getUserInfo(verticalCode).toNavi() }
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun getUnPaid(verticalCode: String): Result<List<NaviUnPaid>> {
        return try {
            // A null response maps to a successful empty result, not a failure. Only a thrown error
            // becomes Result.failure.
            unPaidApi.getUnPaid(verticalCode)?.map { item ->
                NaviUnPaid(
                    item.bookings?.map { booking ->
                        NaviBooking(
                            booking.createAt?.let {
                                // Each date field gets its own formatter using the device's
                                // default locale and time zone, with no zone offset in the text. A
                                // null date stays null, and a null bookings list stays null.
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(it)
                            },
                            booking.destination,
                            booking.endDateTime?.let {
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(it)
                            },
                            booking.id,
                            booking.orderId,
                            booking.origin,
                            booking.startDateTime?.let {
                                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(it)
                            },
                            booking.title,
                            booking.updateAt,
                            booking.wayPoints
                        )
                    },
                    item.fare,
                    item.id,
                    item.method,
                    item.payKey,
                    item.reason
                )
            }.let { unPaid -> Result.success(unPaid.orEmpty()) }
        } catch (t: Throwable) {
            // This catches Throwable rather than Exception, so errors as well as exceptions are
            // returned as Result.failure.
            Result.failure(t)
        }
    }

    override fun getUnPaidScreenIntent(
        context: Context,
        verticalCode: String,
        unpaidId: Long?,
        bookingId: String?
    ): Intent {
        // Unlike moveUnPaidScreen, this passes bookingId and only builds the intent. The caller
        // starts it, for example through the launcher from getUnPaidScreenResultLauncher.
        return UnPaidActivity.newIntent(context, verticalCode, unpaidId, bookingId)
    }

    override fun getUnPaidScreenResultLauncher(
        activity: AppCompatActivity,
        callback: (Boolean) -> Unit
    ): ActivityResultLauncher<Intent> {
        // AndroidX requires this registration before the activity reaches STARTED, and a later
        // call throws. So this method must be called early in the activity's setup.
        return activity.registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
            { result ->
                if (result.resultCode == Activity.RESULT_OK) {
                    // The callback runs only for RESULT_OK and receives true only when the extra
                    // equals ResultCode.SUCCESS. A missing intent or extra defaults to FAIL and
                    // gives false. Any other result code never invokes the callback.
                    callback(
                        (result.data?.getIntExtra(
                            "NaviUnPaidScreenResultExtra", ResultCode.FAIL.value
                        ) ?: ResultCode.FAIL.value) == ResultCode.SUCCESS.value
                    )
                }
            })
    }

    override fun moveUnPaidScreen(
        context: Context,
        verticalCode: String,
        unpaidId: Long?
    ) {
        val intent = UnPaidActivity.newIntent(context, verticalCode, unpaidId)
        // An Activity context can start the screen in its own task. Any other context, such as the
        // application, needs FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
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
        // The coupon fetcher is attached before showDialog. It maps navi coupons to SDK coupons,
        // and a null fetcher gives the dialog an empty list.
        PaymentSetupDialog().also { dialog ->
            dialog.tempOnFetchCoupons = {
                fetchCoupons?.invoke()?.map { CouponMapper.toTSdk(it) } ?: emptyList()
            }
            dialog.showDialog(
                manager = context.supportFragmentManager,
                originPrice = originPrice,
                initialPaymentInfo = PaymentMapper.toTSdk(paymentInfo),
                config = ProductMapper.toTSdk(config),
                tag = "payment setup"
            )
        }.also {
            // Results arrive through a listener registered on the activity's
            // supportFragmentManager, with the activity as lifecycle owner, not through the dialog
            // instance created above.
            PaymentSetupFragment.setFragmentResultListener(
                fm = context.supportFragmentManager,
                lifecycleOwner = context,
                onSuccess = { info ->
                    info.paymentMethod()?.id?.let {
                        // Only the success path records a method, and only when the result has a
                        // payment method with an id. The id is stored under config.productCode for
                        // later reads by getLastUsedPayment.
                        paymentCache.setLastUsedPaymentMethod(config.productCode, it)
                    }
                    onSuccess(with(PaymentNaviMapper) { info.toNavi() })
                },
                onCancel = {
                    onCancel?.invoke()
                },
                onCouponRegistered = {
                    registeredCoupon?.invoke(it)
                },
                onFail = {
                    onFailure?.invoke(it)
                }
            )
        }
    }

    // region ## private ##

    private val paymentCache: LastPaymentMethodCache by KoinHolder.getKoin().inject<LastPaymentMethodCache>()
    /**
     * Three services come from the shared KoinHolder container, while unPaidApi and couponApi use
     * this class's KoinComponent inject. All five are lazy delegates, so a missing definition
     * fails at first access, not at construction.
     */
    private val userInfoApi: PayApi by KoinHolder.getKoin().inject<PayApi>()
    private val unPaidApi: CouponApi by inject<CouponApi>()
    private val paymentApi: PaymentInfoProvider by KoinHolder.getKoin().inject<PaymentInfoProvider>()
    private val couponApi: CouponListUseCase by inject<CouponListUseCase>()


    // endregion ##
}
