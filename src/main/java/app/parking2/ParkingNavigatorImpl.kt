/*
 * Implements ParkingNavigator mostly by forwarding screen moves to RalvaLor, after converting
 * arguments such as coordinates, pass types and page origins. Pass user infos come from a
 * CarListFetcher injected through Koin. The payment management intent comes from a callback API,
 * which is turned into a suspend call with a CompletableDeferred.
 */
package app.parking2

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import app.bootstrap.KoinProvider
import app.common2.Result2
import app.config.server.GeoPoint
import app.mapping.toNavi
import app.mapping.toVertical
import app.navigation.parking.ParkingNavigator
import app.parking5.RalvaLor
import app.parking.filter.PassType
import app.parking.state.VehicleState
import app.parking7.CarListFetcher
import app.location7.PaymentIntentProvider
import app.location7.PaymentMethodCallback
import app.location7.TPaymentSdk
import kotlinx.coroutines.CompletableDeferred
import navi.parking.pass.ParkingPassUserInfo
import navi.parking.pass.PoiDetailBase
import org.koin.core.component.inject

/**
 * [ParkingNavigator]の実装
 */
internal class ParkingNavigatorImpl : ParkingNavigator, KoinProvider {

    /**
     * Lazy injection means the fetcher is only resolved on the first call to resolveNavigator, not
     * when this class is built.
     */
    private val navigatorLazy: Lazy<CarListFetcher> = inject()
    private fun resolveNavigator(): CarListFetcher = navigatorLazy.value
    /**
     * Matches the string against each payment type's typeString and asks PaymentIntentProvider for
     * an intent. The call then suspends until a callback completes the deferred. A null or
     * unmatched string sends a null type.
     */
    override suspend fun fetchPaymentMethodManagementIntent(paymentType: String?): Intent? {
        val deferred = CompletableDeferred<Intent?>()
        val targetPaymentType = when (paymentType) {
            TPaymentSdk.PaymentType.CARD.typeString -> TPaymentSdk.PaymentType.CARD
            TPaymentSdk.PaymentType.GLOBAL_CARD.typeString -> TPaymentSdk.PaymentType.GLOBAL_CARD
            TPaymentSdk.PaymentType.FAMILY_SHARE.typeString -> TPaymentSdk.PaymentType.FAMILY_SHARE
            TPaymentSdk.PaymentType.PHONE.typeString -> TPaymentSdk.PaymentType.PHONE
            TPaymentSdk.PaymentType.PAYPAL.typeString -> TPaymentSdk.PaymentType.PAYPAL
            TPaymentSdk.PaymentType.TPOINT.typeString -> TPaymentSdk.PaymentType.TPOINT
            TPaymentSdk.PaymentType.EXTERN.typeString -> TPaymentSdk.PaymentType.EXTERN
            else -> null
        }
        // await below resumes only after one of these callbacks completes the deferred, so this
        // call lasts as long as the provider takes to answer.
        PaymentIntentProvider.getPaymentMethodManagementIntent(
            paymentType = targetPaymentType,
            callback = object : PaymentMethodCallback {
                override fun onSuccess(intent: Intent) {
                    deferred.complete(intent)
                }

                // The error callback carries no detail, so any failure reaches the caller only as
                // a null intent.
                override fun onError() {
                    deferred.complete(null)
                }
            },
        )
        return deferred.await()
    }

    override suspend fun getParkingPassUserInfos(): Result<List<ParkingPassUserInfo>> {
        // The fetcher is invoked as a function, and its Result2 outcome decides which branch below
        // runs.
        val navigator = resolveNavigator()
        // Wraps the fetched list in a Kotlin Result; a Result2.Error keeps its original
        // throwable.
        return when (val result = navigator()) {
            is Result2.Success -> {
                // Each fetched item is converted with toNavi before being wrapped as a success.
                Result.success(result.result.map { it.toNavi() })
            }
            is Result2.Error -> {
                Result.failure(result.throwable)
            }
        }
    }

    override suspend fun moveParkingHome(context: Context, lat: Double?, lng: Double?, keyword: String?, type: navi.parking.pass.PassType?, date: String?) {
        // A GeoPoint is made only when both coordinates are given; if either is null, no location
        // is passed on.
        val item = if (lat != null && lng != null) {
            GeoPoint(lat, lng)
        } else {
            null
        }
        // When type is null, PassType.from receives null instead of a value string.
        val filter = PassType.from(type?.value)
        RalvaLor.startParkingHomeDirectly(context, item, keyword, filter, date)
    }

    override suspend fun moveParkingHomeWithPassBottomSheet(context: Context) {
        RalvaLor.startParkingHomeWithPassBottomSheet(context)
    }

    override fun moveParkingPassRegisterScreen(context: Context, katecX: Int, katecY: Int, name: String, address: String?, parkingPassFromPage: PoiDetailBase) {
        // The originating page is converted with toVertical before being forwarded.
        RalvaLor.moveParkingPassRegisterPage(context, katecX, katecY, name, address, parkingPassFromPage.toVertical())
    }

    override fun moveParkingPassScreen(context: Context, carId: Int?, passId: Int?, cardKey: String?) {
        // Returns without navigating for any non-activity context; past this check the context is
        // smart-cast to AppCompatActivity.
        if (context !is AppCompatActivity) return
        RalvaLor.moveParkingPassPage(context, carId, passId, cardKey)
    }

    override fun moveParkingGarriVexListScreen(context: Context) {
        RalvaLor.moveParkingGarriVexListPage(context)
    }

    override fun moveParkingGarriVexManageScreen(context: Context) {
        RalvaLor.moveParkingGarriVexManagePage(context)
    }

    override fun moveParkingGarriVexPurchaseScreen(context: Context, packageId: String, verticalCode: String, fromPage: VehicleState?) {
        // fromPage is mapped to a PageInfo, e.g. a ParkingState with isFromDeepLink true becomes
        // PageInfo.Parking(true), and null stays null.
        RalvaLor.moveParkingGarriVexPurchasePage(context, packageId, verticalCode, fromPage?.toComposite())
    }
}
