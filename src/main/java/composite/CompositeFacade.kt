/*
 * Gives the host app one entry point into the composite feature. It routes deep links, push
 * payloads and page starts to handler and navigator objects, and picks pay types and payment
 * providers by vertical code. The host supplies its own features through a CompositeDelegate
 * passed to initialize, and that call must come before anything reads delegate. The booking and
 * product-detail services are fetched from Koin's root scope on first use, so Koin must already
 * hold the modules that koinModule returns. Background work such as clearLocalData runs on one
 * shared IO scope.
 */
package composite

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.analytics5.AnalyticsTracker
import app.bootstrap.AppHolder
import app.booking.api.BookingApi
import app.common2.Result2
import app.coupon.PaymentType
import app.di.modules2.compositeModules
import composite.di.compositePresentationModule
import app.logging5.AppLogger
import app.parking8.CompositeParkingPathUserInfo
import app.place3.CompositeMyPlaceInfo
import app.place3.CompositePageArgs
import app.place3.PlaceInfo
import app.place3.PushNotificationInfo
import agreement3.CompositeProductDetailUseCase
import app.composite.navigation.CompositePageNavigator
import page.PageInfo
import app.place.PlaceType
import vertical.VerticalCode
import org.koin.core.module.Module
import composite.deeplink.CompositeDeepLinkHandler
import product.ProductItem
import push.notification.RenmeNoHandler
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import bookmark.BookmarkCategory
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object CompositeFacade {

    /**
     * Host-side callbacks for navigation, bookmarks, push display and service history, plus the
     * Retrofit instance and tracker for the feature to use.
     */
    interface CompositeDelegate {
        val retrofit: Retrofit
        val compositeTracker: AnalyticsTracker

        suspend fun getMyPlaceInfo(placeInfo: PlaceInfo): CompositeMyPlaceInfo
        suspend fun getParkingPathUserInfos(): Result<List<CompositeParkingPathUserInfo>>

        suspend fun saveBookmarkStation(id: Int): Result<Unit>

        suspend fun deleteBookmarkStation(id: Int, bookmarkCategory: BookmarkCategory): Result<Unit>

        fun showQRScreen(context: Context)

        fun showParkingPassRegisterActivity(context: Context, katecX: Int, katecY: Int, address: String?, cid: String?, name: String)

        fun moveToProductDetail(context: Context, productId: String, verticalCode: String, ref: String?)

        fun launchBookmark(context: Context, launcher: ActivityResultLauncher<Intent>, placeInfo: PlaceInfo, myPlaceInfo: CompositeMyPlaceInfo?)

        fun moveToPoiDetail(context: Context, verticalId: String, placeType: PlaceType, packageId: String?, fromPage: PageInfo)

        fun moveToProductRequest(context: Context, lat: Double, lng: Double, address: String?, poiId: String?, poiName: String?, onResult: ((Boolean) -> Unit)?, fromPage: PageInfo)

        fun moveToValetMainScreen(context: Context)

        fun moveToElectroMainScreen(context: Context)
        fun moveToBookingScreen(
            context: Context,
            verticalCode: VerticalCode,
            bookingId: String,
            ref: String?,
            isPageFinishNoAction: Boolean
        )

        suspend fun moveToParkingMainScreen(context: Context)

        suspend fun showParkingHomeWithPassBottomSheet(context: Context)

        fun saveRecentSearchEvbeLio(stationId: Int, name: String, address: String)
        fun showPushNotification(context: Context, notiInfo: PushNotificationInfo)

        fun refreshToBookingScreen(verticalCode: VerticalCode, bookingId: String)

        fun moveToNaviPoiDetail(context: Context, placeId: String)

        suspend fun saveServiceHistory(
            id: String,
            productCode: String,
            message1: String,
            message2: String,
            url: String
        )

        suspend fun registerBeehive(placeInfo: PlaceInfo): Boolean

        suspend fun deleteBeehive(placeInfo: PlaceInfo): Boolean
    }

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException. Only initialize
     * can set it, and a second call replaces the earlier delegate.
     */
    lateinit var delegate: CompositeDelegate
        private set

    fun initialize(delegate: CompositeDelegate) {
        this.delegate = delegate
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling its sibling jobs in coroutineScope.
     */
    private val scopeJob: CompletableJob = SupervisorJob()
    val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.IO + scopeJob)

    /**
     * Resolved from Koin on the first call to getProductDetail. Resolving it throws if Koin has no
     * definition for it.
     */
    private val productDetailService by lazy {
        AppHolder.koinInstance.scopeRegistry.rootScope.get<CompositeProductDetailUseCase>()
    }

    /**
     * Resolved on first access through getCompositeService. clearLocalData uses it from
     * coroutineScope.
     */
    private val compositeService by lazy {
        AppHolder.koinInstance.scopeRegistry.rootScope.get<BookingApi>()
    }
    internal fun getCompositeService() = compositeService

    suspend fun processDeepLink(context: Context, data: String?) {
        CompositeDeepLinkHandler.processDeepLink(context, data)
    }

    /**
     * push 서버에서 메세지를 받으면 컴포지트 푸시로 처리하고 싶을때 호출 합니다.
     *
     * @param payload 푸시 data에 담긴 payload 값을 그대로 넣어 주시면 됩니다.
     */
    fun processPushMessage(context: Context, payload: String) =
        RenmeNoHandler.processPushMessage(context, payload)

    /**
     * 컴포지트 Push 클릭 시 각 버티컬 별로 이동이 필요할 때 처리합니다.
     *
     * @param payload 푸시 data에 담긴 payload 값을 그대로 넣어 주시면 됩니다.
     */
    fun actionClickNotification(context: Context, payload: String) {
        // A payload that yields no push object does nothing. A push without bookingId also does
        // nothing. Only a booking id opens the booking page, under the PACKAGE vertical code.
        RenmeNoHandler.getCompositePush(payload)?.let { push ->
            if (push.bookingId != null) {
                //예약 페이지 이동
                CompositePageNavigator.startCompositePage(
                    context,
                    CompositePageArgs.BookingPageParams(
                        verticalCode,
                        push.bookingId
                    )
                )
            }
        }
    }

    /**
     * Returns the launched Job without waiting for it, so local data may still be present when
     * this call returns.
     */
    fun clearLocalData() = coroutineScope.launch {
        getCompositeService().clearLocalData()
    }

    fun start(
        context: Context,
        pageType: CompositePageArgs,
        isFromCallHistory: Boolean? = false
    ) {
        AppLogger.d("CompositeContext start() pageType: $pageType isFromCallHistory:$isFromCallHistory")
        // isFromCallHistory defaults to false and is nullable; it is passed to the navigator as
        // given.
        CompositePageNavigator.startCompositePage(context, pageType, isFromCallHistory)
    }

    /**
     * Only "PARKING" maps to a pay type, "PARKING_FARE". Any other code, and any case variant such
     * as "parking", gives null.
     */
    fun getPayTypeByVerticalCode(code: String): String? {
        return when (code) {
            "PARKING" -> "PARKING_FARE"
            else -> null
        }
    }

    fun getPermittedPaymentProvidersByVerticalCode(code: String): List<PaymentType> {
        // For example, "CAR_ELECTRO" gives CARD and TPOINT. "PARKING" gives four providers, or
        // three in the navi app. Any unknown code gives CARD, TPOINT and PHONE.
        return when (code) {
            "CAR_ELECTRO" -> electroPaymentProviders
            "PARKING" -> {
                if (AppHolder.delegate.app.isNaviApp()) {
                    defaultPaymentProviders
                } else {
                    parkingPaymentProviders
                }
            }

            else -> defaultPaymentProviders
        }
    }

    /**
     * Same as the default list plus FAMILY_SHARE.
     */
    private val parkingPaymentProviders: List<PaymentType> =
        listOf(PaymentType.CARD, PaymentType.TPOINT, PaymentType.PHONE, PaymentType.FAMILY_SHARE)

    private val defaultPaymentProviders: List<PaymentType> =
        listOf(PaymentType.CARD, PaymentType.TPOINT, PaymentType.PHONE)

    private val electroPaymentProviders: List<PaymentType> =
        listOf(PaymentType.CARD, PaymentType.TPOINT)

    const val verticalCode = "PACKAGE"

    val verticalCodeElectro = "CAR_ELECTRO"

    val verticalCodeParking = "PARKING"

    val verticalCodeValet = "VALET"

    const val deepLinkHost = "package"

    /**
     * A process-wide mutable list held by this object. Nothing in this object adds entries or
     * clears it.
     */
    val getParkingLotInfoDialogNoMoreBookingIds = mutableListOf<String>()

    /**
     * A new combined list is built on each read, with compositeModules before
     * compositePresentationModule.
     */
    val koinModule: List<Module>
        get() = compositeModules + compositePresentationModule

    /**
     * Turns the use case's Result2 into a return value or a thrown exception, so callers handle
     * failure with try/catch.
     */
    suspend fun getProductDetail(packageId: String, verticalCode: String): ProductItem {
        val result = productDetailService(productId = packageId, verticalCode = verticalCode)
        if(result is Result2.Success)
            return result.result
        else if(result is Result2.Error)
            // The error's own throwable is rethrown unchanged. Any other Result2 subtype ends in
            // NoWhenBranchMatchedException.
            throw result.throwable
        else
            throw NoWhenBranchMatchedException()
    }

    /**
     * Always an empty list, so no extra Gson converters are offered.
     */
    val retrofitConverter: List<GsonConverterFactory>
        get() = listOf()
    fun isShowingBookingScreen(targetBookingId: String): Boolean {
        return CompositePageNavigator.isShowingBookingScreen(targetBookingId)
    }
}
