/*
 * Acts as the single entry point the host app uses for the electro feature. initialize must run
 * first: it stores the host's delegate and registers charger label and bitmap providers with the
 * map proxy. Push, notification-click, deep-link, navigation and T-point calls are forwarded to
 * dedicated handler objects. Background work runs on one IO scope, and the recent-search use case
 * is resolved from Koin, so the modules from getKoinModule must be loaded before saving.
 */
package app.electro3

import android.content.Context
import app.analytics.Analytics
import app.coupon.PaymentType
import app.deeplink6.DeepLinkHandler
import app.electro.data.ElectroDataCleaner
import app.electro.model.RecentSearchEvbeLio
import app.electro.nav.ElectroNavigator
import app.electro.usecase.SaveRecentEvbeLioUseCase
import app.kakaomap.KakaoMapProxy
import app.logging.ElectroLogger
import app.map.flow.ChargerLabelStyleProvider
import app.map.flow.ChargerMarkerBitmapProvider
import app.resources6.electroModules
import renmeno.RenmeNoNotifier
import notification3.PushNotificationInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.module.Module
import retrofit2.Retrofit
import tpoint.info.TPointInfoProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

object ElectroContext : KoinComponent {
    /**
     * Reading this before initialize throws UninitializedPropertyAccessException; the private
     * setter means only initialize assigns it.
     */
    lateinit var delegate: ElectroDelegate
        private set
    /**
     * With a supervisor job, one failing launched coroutine does not cancel the scope or its other
     * children.
     */
    private val supervisorJob = SupervisorJob()
    val coroutineScope = CoroutineScope(Dispatchers.IO + supervisorJob)
    /**
     * Held in the singleton, so it keeps its value for the process lifetime; nothing in this
     * object resets it.
     */
    var noMoreFrontPopupUntilAppDestroyed: Boolean = false

    /**
     * Each call appends to the proxy's provider lists without removing anything, so calling it
     * twice registers two of each provider.
     */
    fun initialize(context: Context, delegate: ElectroDelegate) {
        this.delegate = delegate
        KakaoMapProxy.mapMarkerConfigList.add(ChargerLabelStyleProvider())
        KakaoMapProxy.bitmapGeneratorList.add(ChargerMarkerBitmapProvider(context))
    }

    fun processPushMessage(context: Context, payload: String) =
        RenmeNoNotifier.processPushMessage(context, payload)

    /**
     * If getRenmeNo yields null, nothing is opened; a null bookingId is passed on to the page as
     * null.
     */
    fun actionClickNotification(context: Context, payload: String) {
        RenmeNoNotifier.getRenmeNo(payload)?.let {
            ElectroNavigator.startElectroPage(context, it.bookingId?.toString())
        }
    }

    /**
     * isFromCallHistory is only logged and does not change navigation.
     */
    fun start(context: Context, bookingId: String?, isFromCallHistory: Boolean? = false) {
        ElectroLogger.d("ElectroContext start() bookingId:$bookingId isFromCallHistory:$isFromCallHistory")
        ElectroNavigator.startElectroPage(context, bookingId)
    }

    fun moveToMain(context: Context) {
        ElectroNavigator.goToMainPage(context)
    }

    suspend fun processDeepLink(context: Context, data: String?) {
        DeepLinkHandler.processDeepLink(context, data)
    }

    fun getStartupTpointInfo(context: Context) =
        TPointInfoProvider.getStartUpTPointInfo(context)

    const val deepLinkHost = "car_electro"

    fun getKoinModule(): List<Module> = electroModules

    interface ElectroDelegate {
        fun getRetrofit(): Retrofit
        fun getElectroTracker(): Analytics

        fun isShowingBookingScreen(targetBookingId: String): Boolean

        @Deprecated("showPushNotification 으로 변경 예정")
        fun showNotification(
            context: Context,
            channelId: String,
            notificationId: Int?,
            title: String,
            message: String,
            payloadString: String
        )

        fun navigateToCompositeBookingScreen(context: Context, bookingId: String)

        // 통합 poi로 이동
        fun navigateToCompositePoiDetail(
            context: Context,
            stationId: String,
            isFromDeepLink: Boolean = false
        )

        fun navigateToCarOwnerTab()

        fun adClick(context: Context, link: String)

        fun navigateToSettingCouponScreen(context: Context)
        fun refreshBookingScreen(bookingId: String)

        fun cancelNotification(context: Context, notificationId: Int)

        fun showPushNotification(context: Context, notiInfo: PushNotificationInfo)
    }

    /**
     * Returns the launched Job, so callers can join or cancel the cleanup.
     */
    fun clearLocalData() = coroutineScope.launch {
        ElectroDataCleaner.clearLocalData()
    }

    fun saveRecentSearchEvbeLio(stationId: Int, name: String, address: String) {
        coroutineScope.launch {
            val recentEvbeLio = RecentSearchEvbeLio(
                id = stationId,
                name = name,
                address = address,
            )
            // The injected use case is resolved lazily on first access, which happens here on an
            // IO thread, and is invoked with the built record.
            service(recentEvbeLio)
        }
    }

    const val verticalCode = "CAR_ELECTRO"

    //
    // Injector
    //
    private val service by inject<SaveRecentEvbeLioUseCase>()
    val permittedPaymentProviders = listOf(
        PaymentType.CARD, PaymentType.TPOINT
    )
}
